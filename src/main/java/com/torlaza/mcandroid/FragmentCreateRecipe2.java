/*
 * Collects the second step of creating a recipe: an ordered list of lines (ingredients,
 * sub-recipes, subtitles and free text) that is held in a static list and shown in a RecyclerView
 * whose rows can be dragged into a new order. Each of four icons opens a dialog that checks its
 * input, appends a string map to the list and rebuilds the adapter. The save and next buttons set
 * savetag and then act on the list. If it is empty they navigate at once. Otherwise they run
 * SaveRecipeLongTask, which copies the list, turns it into a JSON array and PUTs it to the
 * recipe's ingredient endpoint; on success it opens the recipe detail screen or the third step,
 * depending on savetag. A 401 reply clears the stored auth token and opens the login screen.
 */
package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.other.CreateRecipe2Adapter;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the recipe being edited (recipe_id, recipe_name), the views of this step and the flag
 * passed on from the previous step. The instance is retained across configuration changes, so
 * these fields are kept when the activity is recreated.
 */
public class FragmentCreateRecipe2 extends Fragment {
    ActionBar actionBar;
    SettingPopup settingPopup;
    LinearLayout itemLayout;
    Button nextbutton, addButton;
    RecyclerView listView;
    private RecyclerView.LayoutManager layoutManager;

    TextView typetv, ingredientTv, recipeTv, subtitleTv, textTv;
    ImageView ingredients, recipes, subtext, text;
    RecyclerView.Adapter adapter;

    SharedPreferences preferences;
    String auth,savetag;
    String user_email,type;
    RelativeLayout header_more_icon_LinearLayout;
    ImageView header_save_icon;
    /**
     * Raw list whose elements are HashMap<String, String> with the keys type, amount, unit,
     * ingredient, preperation, subtitle and text; the four add dialogs always fill all seven.
     * Because it is static it outlives this fragment: going to step three or back and then
     * returning shows the same lines unless editBack is "firstcreate". A successful save with
     * savetag "save" clears it. Its order is the order sent to the server.
     */
    public static ArrayList arrayList = new ArrayList();
    int recipe_id;
    String recipe_name;
    Context mContext;
    DBHelper dbHelper;
    /**
     * Compared with "firstcreate" in onCreateView to decide whether the shared list is cleared,
     * and passed unchanged to FragmentCreateRecipe3. It defaults to "" so that the comparison also
     * works after the no-argument constructor.
     */
    String editBack="";

    /**
     * Used by the navigation code to open this step for a given recipe. The check value ends up in
     * editBack.
     */
    public FragmentCreateRecipe2(Context context, int recipe_id, String recipe_name, String check) {
        mContext = context;
        this.recipe_id = recipe_id;
        this.recipe_name = recipe_name;
        this.editBack=check;
    }

    /**
     * Leaves mContext null, recipe_id 0 and recipe_name null; onCreateView then takes the context
     * from the hosting activity.
     */
    public FragmentCreateRecipe2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_recipe2, container, false);
        // Retaining the instance keeps recipe_id, recipe_name, editBack and savetag across
        // rotation instead of recreating the fragment through its no-argument constructor.
        setRetainInstance(true);
        // Null when the no-argument constructor was used. Every later preference, database and
        // adapter call depends on this context.
        if (mContext == null) {
            mContext = getActivity();
        }
        dbHelper=new DBHelper(mContext);

        typetv = (TextView) rootView.findViewById(R.id.recipe2_typetv);
        itemLayout = (LinearLayout) rootView.findViewById(R.id.itemlistLayout);
        ingredientTv = (TextView) rootView.findViewById(R.id.ingredienttv);
        recipeTv = (TextView) rootView.findViewById(R.id.recipetv);
        subtitleTv = (TextView) rootView.findViewById(R.id.subtiletv);
        textTv = (TextView) rootView.findViewById(R.id.texttv);

        addButton = (Button) rootView.findViewById(R.id.recipe2_addbtn);
        listView = (RecyclerView) rootView.findViewById(R.id.recipe2_listview);
        listView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);

        ingredients = (ImageView) rootView.findViewById(R.id.ingredients);
        recipes = (ImageView) rootView.findViewById(R.id.recipes);
        subtext = (ImageView) rootView.findViewById(R.id.subtext);
        text = (ImageView) rootView.findViewById(R.id.text);

        settingPopup = new SettingPopup(getContext());

        // auth is sent as the Authorization header of every request here. A missing token reads as
        // "", so the server decides the outcome, and a 401 leads to the login screen.
        preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
        auth = preferences.getString("auth", "");
        user_email = preferences.getString("user_email", "");

        header_more_icon_LinearLayout = (RelativeLayout) getActivity().findViewById(R.id.header_more_icon_LinearLayout);


        ImageButton btnsave = (ImageButton) rootView.findViewById(R.id.btn_save5);
        btnsave.setVisibility(View.VISIBLE);
        TextView txt_login = (TextView) rootView.findViewById(R.id.txt_login);
        txt_login.setText(getString(R.string.create_recipe_2));

        // The title text doubles as a back control that returns to the first step.
        txt_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backpressed();
            }
        });


        Button submitButton = (Button) rootView.findViewById(R.id.submitbtn);
        // savetag is set before the task starts because onPostExecute reads it to choose where to
        // go after a successful upload.
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savetag="save";
                // With no lines there is nothing to upload, so the detail screen opens straight
                // away with identifier "recipe" and the hosting activity is finished.
                if (arrayList.size() > 0) {
                    if (Utils.isInternetAvailable(mContext)) {
                        new SaveRecipeLongTask().execute();
                    }
                    else {
                        settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                    }

                } else {
                    ConfigFIle.change=true;
                    Intent intent = new Intent(getActivity(), RecipeDetail.class);
                    intent.putExtra("id", recipe_id);
                    intent.putExtra("name", recipe_name);
                    intent.putExtra("identifier","recipe");
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
        // Same flow as the save button, but savetag "next" makes a successful upload continue to
        // step three.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savetag="next";
                if (arrayList.size() > 0) {
                    if (Utils.isInternetAvailable(mContext)) {
                        new SaveRecipeLongTask().execute();
                    }
                    else {
                        settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                    }

                } else {
                    // An empty list skips the network and moves to step three, forwarding editBack
                    // unchanged.
                    FragmentCreateRecipe3 fragmentCreateRecipe3 = new FragmentCreateRecipe3(mContext, recipe_id, recipe_name ,editBack);
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.frame_container, fragmentCreateRecipe3).commit();
                }
            }
        });

        // typetv opens a picker. Each of the four text views below copies its own label into
        // typetv and hides the picker again.
        typetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLayout.setVisibility(View.VISIBLE);
            }
        });

        ingredientTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typetv.setText(ingredientTv.getText());
                itemLayout.setVisibility(View.GONE);
            }
        });
        recipeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typetv.setText(recipeTv.getText());
                itemLayout.setVisibility(View.GONE);
            }
        });
        subtitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typetv.setText(subtitleTv.getText());
                itemLayout.setVisibility(View.GONE);
            }
        });
        textTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typetv.setText(textTv.getText());
                itemLayout.setVisibility(View.GONE);
            }
        });

        // "firstcreate" starts a new recipe with an empty list. In that case the adapter stays
        // null until one of the add dialogs creates it. Any other value shows the lines left in
        // the static list by an earlier visit.
        if(editBack.equals("firstcreate")){
            arrayList.clear();
        }else{
            if (arrayList.size() > 0) {
                adapter = new CreateRecipe2Adapter(mContext, arrayList, listView);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }

        // Opens the ingredient dialog. It cannot be dismissed by touching outside, so only Add
        // with valid input or Cancel closes it.
        ingredients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.createrecipe_ingredientdialog);
                dialog.setCancelable(false);
                TextView tv=(TextView)dialog.findViewById(R.id.headertv);
                tv.setText("Ingredient");
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_add);
                Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

                final EditText edtAmount = (EditText) dialog.findViewById(R.id.edtAmount);
                final EditText edtUnit = (EditText) dialog.findViewById(R.id.edtUnit);
                final EditText edtIngredientname = (EditText) dialog.findViewById(R.id.edtingredientname);
                final EditText edtDescription = (EditText) dialog.findViewById(R.id.edtDescription);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String amount = edtAmount.getText().toString();
                        try {
                            // An amount with a dot is rounded to three decimals and reparsed,
                            // which drops trailing zeros: "2.50" becomes "2.500" and then "2.5",
                            // and "1.23456" becomes "1.235". The same format reads the text back,
                            // so grouping and the locale's decimal separator parse correctly. When
                            // parsing fails, the exception is swallowed and the raw text is kept.
                            // Amounts without a dot, such as "1/2", are never touched.
                            if (amount.contains(".")) {
                                DecimalFormat formatter = new DecimalFormat(
                                        "#,###,###,##0.000");
                                Double dup = Double.parseDouble(amount);
                                amount = Double.toString(formatter.parse(formatter.format(dup)).doubleValue());
                            }
                        } catch (Exception e) {

                        }
                        String unit = edtUnit.getText().toString();
                        String ingredientname = edtIngredientname.getText().toString();
                        String description = edtDescription.getText().toString();
                        // Only the name is trimmed before it is stored. The amount, unit and
                        // preparation are kept exactly as typed.
                        String name=ingredientname.trim();
                        // The entry is refused only when all four fields are empty, so an amount
                        // like "2" with no name is accepted, despite the wording of the alert.
                        if (name.length() == 0 && amount.length() == 0 && unit.length() == 0 && description.length() == 0) {
                            settingPopup.alertDialog("Ingredient’s name is required!");
                        } else {
                            // An amount that begins with "/", such as "/2", is refused and the
                            // dialog stays open. "1/2" passes and is later sent as a fraction.
                            if (!amount.startsWith("/")) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("type", "INGREDIENT");
                                map.put("amount", amount);
                                map.put("unit", unit);
                                map.put("ingredient", name);
                                map.put("preperation", description);
                                map.put("subtitle", "");
                                map.put("text", "");
                                arrayList.add(map);
                                dialog.dismiss();
                            } else {
                                settingPopup.alertDialog("Please fill right amount.");

                            }
                        }
                        // The adapter is rebuilt from the shared list after every Add click,
                        // including refused ones. This reassigns the adapter field that onMove
                        // uses for its notifications.
                        adapter = new CreateRecipe2Adapter(mContext,arrayList,listView);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
                dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        // Opens the sub-recipe dialog, which uses the same layout and checks as the ingredient
        // dialog. It stores type "RECIPE" and does not trim the name.
        recipes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.createrecipe_ingredientdialog);
                dialog.setCancelable(false);
                TextView tv=(TextView)dialog.findViewById(R.id.headertv);
                tv.setText("RECIPE");
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_add);
                Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

                final EditText edtAmount = (EditText) dialog.findViewById(R.id.edtAmount);
                final EditText edtUnit = (EditText) dialog.findViewById(R.id.edtUnit);
                final EditText edtIngredientname = (EditText) dialog.findViewById(R.id.edtingredientname);
                final EditText edtDescription = (EditText) dialog.findViewById(R.id.edtDescription);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String amount = edtAmount.getText().toString();
                        try {
                            // Applies the same three-decimal rounding as the ingredient dialog,
                            // for example "0.3333" becomes "0.333".
                            if (amount.contains(".")) {
                                DecimalFormat formatter = new DecimalFormat(
                                        "#,###,###,##0.000");
                                Double dup = Double.parseDouble(amount);
                                amount = Double.toString(formatter.parse(formatter.format(dup)).doubleValue());
                            }
                        } catch (Exception e) {

                        }
                        String unit = edtUnit.getText().toString();
                        String ingredientname = edtIngredientname.getText().toString();
                        String description = edtDescription.getText().toString();
                        // Because the name is not trimmed here, a name made only of spaces counts
                        // as filled in.
                        if (ingredientname.length() == 0 && amount.length() == 0 && unit.length() == 0 && description.length() == 0) {
                            settingPopup.alertDialog("Ingredient’s name is required!");
                        } else {
                            if (!amount.startsWith("/")) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("type", "RECIPE");
                                map.put("amount", amount);
                                map.put("unit", unit);
                                map.put("ingredient", ingredientname);
                                map.put("preperation", description);
                                map.put("subtitle", "");
                                map.put("text", "");
                                arrayList.add(map);
                                dialog.dismiss();
                            } else {
                                settingPopup.alertDialog("Please fill right amount.");

                            }
                        }
                        adapter = new CreateRecipe2Adapter(getActivity(),arrayList,listView);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
                dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Opens the subtitle dialog, which has a single text field. The value goes under the
        // "subtitle" key and every other key is set to "".
        subtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.createrecipe2_subtitledialog);
                dialog.setCancelable(false);
                TextView tv=(TextView)dialog.findViewById(R.id.headertv);
                tv.setText("Subtitle");
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_add);
                Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                final EditText edtIngredientname = (EditText) dialog.findViewById(R.id.edtingredientname);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ingredientname = edtIngredientname.getText().toString();
                        // Only a completely empty field is refused. Whitespace alone is accepted
                        // as a subtitle.
                        if (ingredientname.length() == 0) {
                            settingPopup.alertDialog("Subtitle is required!");
                        } else {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "SUBTITLE");
                            map.put("amount", "");
                            map.put("unit", "");
                            map.put("ingredient", "");
                            map.put("preperation", "");
                            map.put("subtitle", ingredientname);
                            map.put("text", "");
                            arrayList.add(map);
                            dialog.dismiss();
                        }
                        adapter = new CreateRecipe2Adapter(getActivity(),arrayList,listView);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
                dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Opens the free-text dialog, which uses the subtitle layout. The value goes under the
        // "text" key and is uploaded with code "T".
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.createrecipe2_subtitledialog);
                dialog.setCancelable(false);
                TextView tv=(TextView)dialog.findViewById(R.id.headertv);
                tv.setText("Text");
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_add);
                Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                final EditText edtIngredientname = (EditText) dialog.findViewById(R.id.edtingredientname);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ingredientname = edtIngredientname.getText().toString();
                        // As with subtitles, only an empty string is refused. The dialog stays
                        // open until valid text is added or Cancel is pressed.
                        if (ingredientname.length() == 0) {
                            settingPopup.alertDialog("Text is required!");
                        } else {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "TEXT");
                            map.put("amount", "");
                            map.put("unit", "");
                            map.put("ingredient", "");
                            map.put("preperation", "");
                            map.put("subtitle", "");
                            map.put("text", ingredientname);
                            arrayList.add(map);
                            dialog.dismiss();
                        }
                        adapter = new CreateRecipe2Adapter(getActivity(),arrayList,listView);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
                dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Draws a divider between rows of the vertical list.
        DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        listView.addItemDecoration(itemDecor);
        // Lines can be reordered by dragging them up or down; swiping does nothing
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Adapter positions are the indexes into arrayList, because every adapter shown
                // here is built directly on that list.
                final int fromPos = viewHolder.getAdapterPosition();
                final int toPos = target.getAdapterPosition();


                // onMove is called once for each step a row passes, so swapping neighbours moves a
                // row dragged from 0 to 2 through 0↔1 and then 1↔2. The new order is what decides
                // LineNumber on upload.
                Collections.swap(arrayList, fromPos, toPos);
                adapter.notifyItemMoved(fromPos, toPos);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(listView);

        return rootView;
    }

    /**
     * Replaces this step with FragmentEditRecipe1 for the same recipe, passing "create". The
     * shared list is not cleared here, so its lines are still there when this step is shown again
     * without "firstcreate".
     */
    public void backpressed(){

        FragmentEditRecipe1 frag = new FragmentEditRecipe1(mContext, recipe_id, recipe_name,"create");
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().replace(R.id.frame_container, frag).commit();

    }

    /**
     * Fetches the account with a GET request and, when ApiResultStatus is 0, stores AllowedRecipes
     * and StoredRecipes in the shared preferences as allowedRecipes and storedRecipes.
     */
    class AccountDetailTask extends AsyncTask<String, String, String> {

        int statusCode = -1;
        String respStr, code, msg;
        private String Error = null;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(String... urls) {

            HttpClient client = new DefaultHttpClient();
            // Sends the platform's default HTTP user agent, read from the http.agent system
            // property.
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
            HttpGet getMethod = new HttpGet("https://api.recipes.example/api/account");
            getMethod.setHeader("Authorization", auth);

            try {
                HttpResponse response = client.execute(getMethod);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());

            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e3) {
                }
            }
            return respStr;
        }

        protected void onPostExecute(String result) {
            try {
                int allowedRecipes;
                int storedRecipes;
                // A 401 clears the stored token and starts LoginActivity in a new task that
                // replaces the old one. Parsing still continues below and fails quietly on a
                // non-JSON body.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                }

                JSONObject JOResult = new JSONObject(result);

                // ApiResultStatus 0 marks success. Result holds a JSON document as a string, so it
                // is parsed a second time to read the counts.
                int status = JOResult.getInt("ApiResultStatus");
                if (status == 0) {

                    String resultstr = JOResult.getString("Result");
                    JSONObject JOData = new JSONObject(resultstr);
                    allowedRecipes = JOData.getInt("AllowedRecipes");
                    storedRecipes = JOData.getInt("StoredRecipes");
                    preferences.edit().putInt("allowedRecipes", allowedRecipes).commit();
                    preferences.edit().putInt("storedRecipes", storedRecipes).commit();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Uploads every current line of the recipe in one PUT request, shows a progress dialog
     * meanwhile, and navigates according to savetag when the server reports success.
     */
    class SaveRecipeLongTask extends AsyncTask<String, String, String> {

        int statusCode = -1;
        String respStr, code, msg;
        private String Error = null;

        /**
         * Built when the task is created, so it uses the recipe_id of that moment; for example
         * recipe 42 gives .../api/recipe/42/ingredient.
         */
        String url = "https://api.recipes.example/api/recipe/" + recipe_id + "/ingredient";
        Dialog dialog;
        ArrayList lines;

        @Override
        protected void onPreExecute() {
            // Copies the shared list on the UI thread before the upload starts. Rows dragged or
            // added while the request runs therefore do not change what is sent, although the maps
            // themselves are shared with the list.
            lines = new ArrayList(arrayList);
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView gifView1 = (GifView) dialog.findViewById(R.id.progressBar1);
            gifView1.setImageResource(R.drawable.homeslidebtnanimation);
            // The progress dialog can be cancelled by the user. That only hides it; the request
            // keeps running and onPostExecute still navigates on success.
            dialog.setCancelable(true);
            dialog.show();
        }

        protected String doInBackground(String... urls) {

            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
            HttpPut getMethod = new HttpPut(url);
            getMethod.setHeader("Authorization", auth);
            getMethod.setHeader("Content-Type", "application/json");
            try {
                JSONArray resultArray = new JSONArray();
                // LineNumber is the zero-based list index sent as a string, so the top row is "0"
                // and the third row is "2".
                for (int i = 0; i < lines.size(); i++) {
                    String linenum = Integer.toString(i);
                    JSONObject jsonObject1 = new JSONObject();
                    HashMap<String, String> item = (HashMap<String, String>) lines.get(i);
                    String type = item.get("type").toString();

                    if (type.equals("INGREDIENT")) {
                        String ingredientamount = item.get("amount").toString();
                        String ingredientunit = item.get("unit").toString();
                        String ingredientname = item.get("ingredient").toString();
                        String ingredientprep = item.get("preperation").toString();
                        jsonObject1.put("LineNumber", linenum);
                        jsonObject1.put("Code", "I");
                        // An amount that contains "/" is sent as FractionAmount, such as "1/2".
                        // Anything else goes as DecimalAmount, with an empty amount sent as "0";
                        // "2.5" is sent as "2.5".
                        if (ingredientamount.contains("/")) {
                            jsonObject1.put("FractionAmount", ingredientamount);
                        } else {
                            if (ingredientamount.equals(""))
                                ingredientamount = "0";
                            jsonObject1.put("DecimalAmount", ingredientamount);
                        }
                        jsonObject1.put("Unit", ingredientunit);
                        jsonObject1.put("IngredientText", ingredientname);
                        jsonObject1.put("Preparation", ingredientprep);
                    }

                    // Sub-recipe lines use the same fields as ingredients and differ only by code
                    // "R".
                    if (type.equals("RECIPE")) {
                        String ingredientamount = item.get("amount").toString();
                        String ingredientunit = item.get("unit").toString();
                        String ingredientname = item.get("ingredient").toString();
                        String ingredientprep = item.get("preperation").toString();

                        jsonObject1.put("LineNumber", linenum);
                        jsonObject1.put("Code", "R");
                        if (ingredientamount.contains("/")) {
                            jsonObject1.put("FractionAmount", ingredientamount);
                        } else {
                            if (ingredientamount.equals(""))
                                ingredientamount = "0";
                            jsonObject1.put("DecimalAmount", ingredientamount);
                        }
                        jsonObject1.put("Unit", ingredientunit);
                        jsonObject1.put("IngredientText", ingredientname);
                        jsonObject1.put("Preparation", ingredientprep);
                    }
                    // Subtitle and text lines carry only LineNumber, Code ("S" or "T") and their
                    // text in IngredientText, with no amount, unit or preparation.
                    if (type.equals("SUBTITLE")) {
                        String subtitle = item.get("subtitle").toString();

                        jsonObject1.put("LineNumber", linenum);
                        jsonObject1.put("Code", "S");
                        jsonObject1.put("IngredientText", subtitle);
                    }
                    if (type.equals("TEXT")) {
                        String text = item.get("text").toString();

                        jsonObject1.put("LineNumber", linenum);
                        jsonObject1.put("Code", "T");
                        jsonObject1.put("IngredientText", text);
                    }
                    resultArray.put(jsonObject1);

                }

                // Logs the full JSON payload at the highest log level before sending it.
                Log.wtf("resultArray", resultArray.toString());
                String params = resultArray.toString();
                // The body is encoded as UTF-8 to match the JSON content type header, so names
                // outside ASCII are sent intact.
                StringEntity se = new StringEntity(params, "UTF-8");
                getMethod.setEntity(se);
                HttpResponse response = client.execute(getMethod);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e3) {
                }
            }
            return respStr;
        }

        protected void onPostExecute(String result) {
            // The dialog is cancelled here as well because the success path never closed it.
            // Cancelling an already cancelled dialog is harmless.
            dialog.cancel();
            // A 401 clears the stored token and starts LoginActivity as a fresh task. The code
            // below still runs and fails quietly on a body that is not JSON.
            if (statusCode == 401) {
                preferences.edit().putString("auth", "").commit();
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
            }
            try {
                // A null or non-JSON result throws here and is only logged, so no navigation
                // happens.
                JSONObject JOResult = new JSONObject(result);
                int status = JOResult.getInt("ApiResultStatus");

                if (status == 0) {

                    String resultstr = JOResult.getString("Result");
                    // After a successful save the shared list is cleared so the next recipe starts
                    // empty, and ConfigFIle.change is set. The detail screen then opens with
                    // identifier "", while the empty-list path uses "recipe".
                    if (savetag.equals("save")){
                        arrayList.clear();
                        ConfigFIle.change=true;
                        Intent intent = new Intent(getActivity(), RecipeDetail.class);
                        intent.putExtra("id", recipe_id);
                        intent.putExtra("name", recipe_name);
                        intent.putExtra("identifier","");
                        startActivity(intent);
                        getActivity().finish();
                    }else{
                        FragmentCreateRecipe3 fragmentreg3 = new FragmentCreateRecipe3(mContext, recipe_id, recipe_name,editBack);
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        fm.beginTransaction().replace(R.id.frame_container, fragmentreg3).commit();

                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



}

/*
 * Runs the instructions step of a multi-step recipe editor: the user builds a list of instruction
 * lines, reorders them by dragging, and then either saves them or moves on to the next step.
 * Instruction rows live as maps in the static arrayList2, which a RecyclerView shows. Free-text
 * rows made with the add-text button sit in a separate LinearLayout until collect() merges them,
 * and the field's text, into arrayList2 and rebuilds the string list arrayList from it. Both the
 * save and next buttons call collect() first; then SaveRecipeLongTask PUTs arrayList as numbered
 * lines, and savetag decides whether success opens the recipe detail screen or the fourth step. A
 * 401 from the server clears the stored auth token and restarts at the login screen.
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
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Toast;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.other.CreateRecipe3Adapter;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Swaps itself in frame_container for step 2 on back and for step 4 on next, passing recipe_id and
 * recipe_name along.
 */
public class FragmentCreateRecipe3 extends Fragment {
    /**
     * Static, so the instruction text survives leaving and re-entering this step and is shared by
     * every instance; the upload sends only this list, one entry per line. collect() rebuilds it
     * from arrayList2 before each upload.
     */
    public static ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Either "save" or "next", set by the pressed button just before collect(), and read by
     * SaveRecipeLongTask.onPostExecute to pick where to go after a successful upload.
     */
    String savetag;
    /**
     * Static list of row maps that drives the RecyclerView: the instructions as shown, and so as
     * saved. Added text rows and the typed text join it when saving.
     */
    public static ArrayList arrayList2 = new ArrayList();
    RecyclerView.Adapter adapter;
    RecyclerView listView;
    private RecyclerView.LayoutManager layoutManager;
    ActionBar actionBar;
    Button submitbtn, nextbutton;
    SharedPreferences preferences;
    String auth, user_email;
    LinearLayout container;
    Context mContext;
    String type, recipe_name;
    int recipe_id;
    ImageView header_save_icon;
    RelativeLayout header_more_icon_LinearLayout;
    Button backButton;
    DBHelper dbHelper;
    /**
     * Position found by a text row's beforeTextChanged and used by its afterTextChanged; one field
     * serves every row, since each edit runs both callbacks in turn.
     */
    int index = 0;
    /**
     * Mode from the caller: "firstcreate" empties the static rows when the view is created, and
     * any other value shows rows left from before. Stays empty when the no-argument constructor is
     * used.
     */
    String editBack="";

    /**
     * Stores the context and recipe identity used for the upload URL and for the intents and
     * fragments this step opens next.
     */
    public FragmentCreateRecipe3(Context context, int id,
                                 String name, String editBack)

    {
        this.mContext = context;
        this.recipe_id = id;
        this.recipe_name = name;
        this.editBack = editBack;
    }

    /**
     * Leaves mContext null and editBack empty; onCreateView then takes the activity as context and
     * shows any rows left in arrayList2.
     */
    public FragmentCreateRecipe3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View createRecipe3View = inflater.inflate(
                R.layout.fragment_create_recipe3, group, false);
        // Keeps this instance, and so recipe_id, recipe_name and editBack, across configuration
        // changes; those values are plain fields set by the constructor, not fragment arguments.
        setRetainInstance(true);
        if (mContext == null) {
            mContext = getActivity();
        }

        dbHelper = new DBHelper(mContext);
        Button addTextButton = (Button) createRecipe3View
                .findViewById(R.id.addtextbtn);

        final EditText textIn = (EditText) createRecipe3View
                .findViewById(R.id.addedittext);
        listView = (RecyclerView) createRecipe3View.findViewById(R.id.instuction_listview);
        listView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);

        final SettingPopup settingPopup = new SettingPopup(getActivity());

        // auth is sent as the Authorization header of each request, and it is the value a 401
        // response resets to empty.
        preferences = mContext.getSharedPreferences(
                ConfigFIle.PREFSNAME, 0);
        auth = preferences.getString("auth", "");
        user_email = preferences.getString("user_email", "");

        container = (LinearLayout) createRecipe3View
                .findViewById(R.id.addedittextLayout);

        submitbtn = (Button) createRecipe3View.findViewById(R.id.submitbtn);


        ImageView addInstructions = (ImageView) createRecipe3View.findViewById(R.id.addInstructions);

        TextView txt_login = (TextView) createRecipe3View
                .findViewById(R.id.txt_login);

        txt_login.setText(getString(R.string.create_recipe_3));
        txt_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The title text doubles as a back control to step 2.
                backpressed();

            }
        });

        ImageButton btn_save = (ImageButton) createRecipe3View
                .findViewById(R.id.btn_save5);
        btn_save.setVisibility(View.VISIBLE);
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Set before collect() so the task started below knows to open the recipe detail
                // screen on success.
                savetag = "save";
                collect(textIn);

                // collect() has just rebuilt arrayList, so its size is the number of instructions
                // to send; with none, nothing is uploaded and the detail screen opens directly.
                if (arrayList.size() > 0) {
                    // Without a connection nothing is sent and the collected rows stay listed.
                    if (Utils.isInternetAvailable(mContext)) {
                        SaveRecipeLongTask saveRecipeLongTask = new SaveRecipeLongTask();
                        saveRecipeLongTask.execute();
                    } else {
                        settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                    }
                } else {
                    // Same exit as a successful "save" upload: flag the change, open RecipeDetail
                    // for this recipe and finish the host activity.
                    ConfigFIle.change = true;
                    Intent i = new Intent(getActivity(), RecipeDetail.class);
                    i.putExtra("id", recipe_id);
                    i.putExtra("name", recipe_name);
                    i.putExtra("identifier", "");
                    startActivity(i);
                    getActivity().finish();

                }


            }
        });

        addInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.createrecipe2_subtitledialog);
                // Not cancelable, so the dialog closes just through Add with non-empty text or
                // through Cancel.
                dialog.setCancelable(false);
                TextView header = (TextView) dialog.findViewById(R.id.headertv);
                header.setText("Instructions");
                final Button addButton = (Button) dialog.findViewById(R.id.btn_add);
                Button cancelButton = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                final EditText ingredientEditText = (EditText) dialog.findViewById(R.id.edtingredientname);
                addButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String temp1 = ingredientEditText.getText().toString();
                        if (temp1.length() != 0) {

                            // The instruction text goes in subtitle; the other keys are kept empty
                            // so the row has the same shape that instruction() builds.
                            HashMap<String, String> storeMap = new HashMap<String, String>();
                            storeMap.put("type", "INSTRUCTIONS");
                            storeMap.put("amount", "");
                            storeMap.put("unit", "");
                            storeMap.put("ingredient", "");
                            storeMap.put("preperation", "");
                            storeMap.put("subtitle", temp1);
                            storeMap.put("text", "");

                            arrayList2.add(storeMap);

                            // arrayList grows in step with arrayList2, and the drag handler swaps
                            // both lists by the same positions.
                            arrayList.add(temp1);

                            Log.d("arrayList2", arrayList2.toString());

                            dialog.dismiss();
                        } else {

                            settingPopup.alertDialog("Instruction is required!");

                        }
                        // Runs after either branch, so the list is rebuilt from arrayList2 even
                        // when the input was rejected.
                        adapter = new CreateRecipe3Adapter(getActivity(), arrayList2,listView);
                        listView.setAdapter(adapter);
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // "firstcreate" discards rows left in the static list from earlier; otherwise any existing
        // rows are shown again.
        if(editBack.equals("firstcreate"))
        {
            arrayList2.clear();
        }else if(arrayList2.size() > 0){

            adapter = new CreateRecipe3Adapter(getActivity(), arrayList2,listView);
            listView.setAdapter(adapter);
        }


        submitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before collect() so a successful upload continues to step 4.
                savetag = "next";
                collect(textIn);

                // An empty arrayList skips the upload and goes straight to step 4.
                if (arrayList.size() > 0) {
                    if (Utils.isInternetAvailable(mContext)) {
                        SaveRecipeLongTask saveRecipeLongTask = new SaveRecipeLongTask();
                        saveRecipeLongTask.execute();
                    } else {
                        settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                    }
                } else {

                    // Step 4 gets the same recipe id and name, with mode "create".
                    FragmentCreateRecipe4 createRecipe4 = new FragmentCreateRecipe4(
                            mContext, recipe_id, recipe_name, "create");
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_container, createRecipe4)
                            .commit();

                }

            }
        });

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get an instance of the LayoutInflator
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // construct a new instance of the the inflated xml layout
                final View addView = inflater
                        .inflate(R.layout.row, null);
                final EditText textOut = (EditText) addView.findViewById(R.id.textout);
                // The new row starts with the field's text; it is attached below only if that text
                // isn't blank.
                textOut.setText(textIn.getText().toString());
                Button b = (Button) addView.findViewById(R.id.remove);

                TextView tvUp = (TextView) addView.findViewById(R.id.UprowTv);

                TextView tvDown = (TextView) addView.findViewById(R.id.downrowTv);

                // Each added row keeps its entry in arrayList in step with its own text.
                textOut.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable s)
                    {
                        String afterStr = textOut.getText().toString();
                        // Replaces the entry found in beforeTextChanged by removing it at index
                        // and inserting the new text at the same spot, so the order is kept.
                        // Example: with arrayList [Boil, Stir], editing Stir to Stirs gives index
                        // 1 and then [Boil, Stirs].
                        arrayList.remove(index);
                        Log.d("RaltaRia", "arrayList before removing element = " + arrayList);
                        arrayList.add(index, afterStr);
                        Log.d("RaltaRia", "arrayList after removing element = " + arrayList);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // indexOf gives the first entry equal to the row's text before the change,
                        // so with two rows of the same text the first one is the entry replaced.
                        index = arrayList.indexOf(textOut.getText().toString());
                        Log.d("RaltaRia","index inside beforeTextChanged() = " + index);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                });

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first entry equal to the row's current text, then detaches
                        // the row's view.
                        arrayList.remove(textOut.getText().toString());

                        // remove the row when you click button
                        ((LinearLayout) addView.getParent()).removeView(addView);
                    }
                });
                // trim() makes a field holding only spaces count as empty; the row built above is
                // then dropped and not shown.
                if (textIn.getText().toString().trim().length() < 1)
                {
                    Toast.makeText(getActivity(),
                            "please enter text",
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The text goes into arrayList now and the view into container; collect()
                    // later turns container rows into arrayList2 maps.
                    arrayList.add(textIn.getText().toString());
                    textIn.setText("");
                    // add the row to the linearlayout
                    container.addView(addView);
                }
            }
        });

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        listView.addItemDecoration(itemDecoration);
        // Drag directions are up and down with no swipe directions, so rows can be reordered in
        // place but not swiped away.
        ItemTouchHelper mIth = new ItemTouchHelper(
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // onMove fires each time the dragged row passes another, so from and to
                        // are usually neighbours; dragging row 0 to row 2 swaps 0 with 1, then 1
                        // with 2.
                        final int fromPos = viewHolder.getAdapterPosition();
                        final int toPos = target.getAdapterPosition();
                        // swap the items at `fromPos` and `toPos` in both lists.
                        Collections.swap(arrayList, fromPos, toPos);
                        Collections.swap(arrayList2, fromPos, toPos);
                        adapter.notifyItemMoved(fromPos, toPos);
                        return false;
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        super.clearView(recyclerView, viewHolder);
                        // When the drag ends, the whole list is rebound so every row shows the
                        // content at its final position.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                    }

                    @Override
                    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
                    }

                });
        mIth.attachToRecyclerView(listView);
        return createRecipe3View;
    }

    /**
     * Moves the added text rows and the text still in the field into the listed rows, then makes
     * arrayList, the upload, the text of every listed row in order.
     */
    void collect(EditText textIn) {
        // Each container child is a row inflated by the add-text button; its textout field is read
        // as it is now, so edits made in the row are included.
        for (int i = 0; i < container.getChildCount(); i++)
            arrayList2.add(instruction(((EditText) container.getChildAt(i).findViewById(R.id.textout)).getText().toString()));
        // Clearing the container after copying stops a second collect() from adding the same rows
        // again.
        container.removeAllViews();
        if (!textIn.getText().toString().equals(""))
            arrayList2.add(instruction(textIn.getText().toString()));
        textIn.setText("");
        // Rebuilt wholesale from subtitle, so arrayList mirrors arrayList2 in order whatever the
        // text watchers left in it. Example: listed rows Boil and Stir, one text row Serve and
        // Cool in the field give arrayList [Boil, Stir, Serve, Cool].
        arrayList.clear();
        for (Object row : arrayList2)
            arrayList.add((String) ((HashMap) row).get("subtitle"));
        // A new adapter over the merged arrayList2 shows the rows that were just moved in from the
        // container and the field.
        adapter = new CreateRecipe3Adapter(getActivity(), arrayList2, listView);
        listView.setAdapter(adapter);
    }

    /** A row map of the kind the instruction dialog adds. */
    static HashMap<String, String> instruction(String text) {
        HashMap<String, String> storeMap = new HashMap<String, String>();
        storeMap.put("type", "INSTRUCTIONS");
        storeMap.put("amount", "");
        storeMap.put("unit", "");
        storeMap.put("ingredient", "");
        storeMap.put("preperation", "");
        storeMap.put("subtitle", text);
        storeMap.put("text", "");
        return storeMap;
    }

    /**
     * Replaces this fragment with step 2 in mode "editback". arrayList2 is static and isn't
     * cleared here, so its rows are still there if this step opens again without "firstcreate".
     */
    public void backpressed() {

        FragmentCreateRecipe2 createRecipe2 = new FragmentCreateRecipe2(
                mContext, recipe_id, recipe_name, "editback");
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, createRecipe2).commit();

    }

    /**
     * Fetches the account record with the stored auth token and caches the allowed and stored
     * recipe counts in preferences.
     */
    class AccountDetailTask extends AsyncTask<String, String, String> {
        int statusCode = -1;
        String respStr, code, msg;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... urls) {
            HttpClient httpClient = new DefaultHttpClient();

            httpClient.getParams().setParameter("http.useragent",
                    System.getProperty("http.agent"));

            String url = "https://api.recipehub.example/api/api/account";
            HttpGet httpRequest = new HttpGet(url);
            httpRequest.setHeader("Authorization", auth);
            try {
                HttpResponse resp = httpClient.execute(httpRequest);
                statusCode = resp.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(resp.getEntity());
            } catch (final Exception e) {
                // On failure respStr stays null, and that is what onPostExecute receives.
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception o) {
                }
            }

            return respStr;
        }

        private String Error = null;

        @Override
        protected void onPostExecute(String Content) {


            try {

                // A 401 clears the token and restarts the task stack at the login screen; parsing
                // below still runs.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();

                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                }
                // A null or non-JSON body throws here and ends in the catch, which just prints the
                // trace.
                JSONObject jsonObject1 = new JSONObject(Content);
                if (jsonObject1.getInt("ApiResultStatus") == 0) {
                    // Result holds the account object as a string of its own, so it is parsed a
                    // second time.
                    String accountDetail = jsonObject1.getString("Result");

                    JSONObject accountObject = new JSONObject(accountDetail);

                    int allowd = accountObject.getInt("AllowedRecipes");
                    int stored = accountObject.getInt("StoredRecipes");

                    preferences.edit()
                            .putInt("allowedRecipes", allowd).commit();
                    preferences.edit()
                            .putInt("storedRecipes", stored).commit();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads arrayList as the recipe's instruction lines, then leaves this step according to
     * savetag.
     */
    class SaveRecipeLongTask extends AsyncTask<String, String, String> {
        int statusCode = -1;
        String respStr, code, msg;
        Dialog dialog;
        private String Error = null;
        /**
         * Built when the task is created, from the recipe_id this fragment holds.
         */
        String url = "https://api.recipehub.example/api/recipe/" + recipe_id
                + "/instruction";

        @Override
        protected void onPreExecute() {
            // Shows a non-cancelable progress dialog with an animated image; it stays up until a
            // failed request or onPostExecute cancels it.
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.lay_progress);
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            GifView progress1 = (GifView) dialog.findViewById(R.id.progressBar1);
            progress1.setImageResource(R.drawable.homeslidebtnanimation);

            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            HttpClient httpClient = new DefaultHttpClient();

            httpClient.getParams().setParameter("http.useragent",
                    System.getProperty("http.agent"));

            HttpPut httpRequest = new HttpPut(url);
            httpRequest.setHeader("Authorization", auth);
            httpRequest.setHeader("Content-Type", "application/json");

            try {
                JSONArray inventoryArray = new JSONArray();
                int i;
                // Numbers lines from 1 in list order: [Boil, Stir] becomes [{LineNumber:1,
                // Text:Boil}, {LineNumber:2, Text:Stir}].
                for (i = 0; i < arrayList.size(); i = i + 1) {
                    Integer.toString(i);
                    JSONObject recipeObject = new JSONObject();
                    recipeObject.put("LineNumber", i + 1);
                    recipeObject.put("Text", arrayList.get(i));
                    inventoryArray.put(recipeObject);
                }
                String s = inventoryArray.toString();

                // The body is encoded as UTF-8, so non-ASCII instruction text is sent as UTF-8
                // bytes.
                httpRequest.setEntity(new StringEntity(s, "UTF-8"));

                HttpResponse resp = httpClient.execute(httpRequest);
                statusCode = resp.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(resp.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);

            } catch (final Exception e) {
                Error = e.getMessage();

                try {
                    dialog.cancel();
                } catch (Exception u) {
                }

            } finally {
                // Runs on success and failure alike, shutting down the client's connection
                // manager.
                httpClient.getConnectionManager().shutdown();
            }

            // null on any failure, which onPostExecute reports with a toast.
            return respStr;
        }

        @Override
        protected void onPostExecute(String Content) {
            dialog.cancel();
            if (Content == null) {
                Toast.makeText(getActivity(),
                        "Instructions could not be saved, please try again",
                        Toast.LENGTH_LONG).show();
            }
            // A 401 clears the token and restarts the task stack at login; the parsing below still
            // runs.
            if (statusCode == 401) {
                preferences.edit().putString("auth", "").commit();

                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
            }

            try {

                // A null body throws here and is caught, so after a failure the user stays on this
                // step with the collected rows.
                JSONObject jsonObject = new JSONObject(Content);

                if (jsonObject.getInt("ApiResultStatus") == 0) {

                    // After "save" the static lists are emptied before leaving, so the next recipe
                    // starts blank; after "next" they are kept and step 4 replaces this fragment.
                    if (savetag.equals("save")) {

                        arrayList2.clear();
                        arrayList.clear();

                        ConfigFIle.change = true;
                        Intent i = new Intent(getActivity(), RecipeDetail.class);
                        i.putExtra("id", recipe_id);
                        i.putExtra("name", recipe_name);
                        i.putExtra("identifier", "");
                        startActivity(i);
                        getActivity().finish();
                    } else {
                        FragmentCreateRecipe4 createRecipe4 = new FragmentCreateRecipe4(
                                mContext, recipe_id, recipe_name, "create");
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container, createRecipe4)
                                .commit();
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}

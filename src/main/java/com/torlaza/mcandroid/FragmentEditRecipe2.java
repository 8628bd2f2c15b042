/*
 * Lets the user edit the ingredient lines of an existing recipe on a screen between
 * FragmentEditRecipe1 and FragmentEditRecipe3, then saves them to a web service. onCreateView
 * turns the rows of RecipeDetail.ingredientList into display rows in the static arrayList. Four
 * dialogs append new ingredient, recipe, subtitle and text lines to both lists, and dragging
 * reorders both. Save, next and the back confirmation set savetag and run SaveRecipeLongTask,
 * which PUTs arrayList as JSON, records the returned rows in the local database and then leaves
 * the screen. SaveFinalTask fetches the full recipe into FragmentCreateRecipe5.detailList and
 * rebuilds the display rows through getDetail.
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
import android.support.v4.app.FragmentTransaction;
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
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.other.EditRecipe2Adapter;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEditRecipe2 extends Fragment {

    private RecyclerView.LayoutManager layoutManager;
    RecyclerView listView;
    TextView typetv,ingredientTv,recipeTv,subtitleTv,textTv;
    Button addButton;
    Context mContext;

    /**
     * Display rows for the adapter, one HashMap per line with the keys type, ingredient, amount,
     * unit, preperation, subtitle and text. It is static, so it outlives any one fragment
     * instance. onCreateView and getDetail clear it before refilling it, and SaveRecipeLongTask
     * serializes it in list order.
     */
    public static ArrayList arrayList = new ArrayList();
    DBHelper dbHelper;
    /**
     * Model rows with the keys ing_id, ing_frac_amount, ing_text, ing_Unit, ing_code, ing_amount
     * and preparation. The dialogs append to this list and to arrayList together, and dragging
     * swaps both. So after onCreateView, index i of each list describes the same line.
     */
    public static ArrayList ingredientList = new ArrayList();

    /**
     * Replaced by a new EditRecipe2Adapter after every dialog submit and in getDetail. It stays
     * null when onCreateView finds no ingredient rows, until the first dialog submit.
     */
    RecyclerView.Adapter adapter;
    LinearLayout itemLayout;
    ImageView text,subtext,recipes,ingredients, header_save_icon;
    RelativeLayout header_more_icon_LinearLayout;
    ActionBar actionBar;
    SharedPreferences preferences;
    /**
     * auth is sent unchanged as the Authorization header of both tasks and is reset to an empty
     * string on a 401. user_email is stored with each saved row in the local database.
     */
    String auth, user_email, type;
    /**
     * Scratch values for the loop in onCreateView: the fraction text and the decimal amount of the
     * current row.
     */
    String fracAmount;
    double ing_amount_no;
    /**
     * Only the value "edit" makes backpressed ask whether to save first. The no-argument
     * constructor keeps this default.
     */
    String mode = "edit";
    /**
     * Becomes part of the request URLs of both tasks and is passed on to the next and previous
     * edit screens.
     */
    int recipe_id;
    String recipe_name;
    SettingPopup settingPopup;
    /**
     * Set to "save", "next" or "back" just before SaveRecipeLongTask starts. Its onPostExecute
     * reads the value to choose between finishing the activity, step three and step one.
     */
    String savetag;

    /**
     * Used when navigating from the other edit screens. mContext may be any context, and
     * onCreateView falls back to the host activity when it is null.
     */
    public FragmentEditRecipe2(Context mContext, int recipe_id, String recipe_name, String mode) {
        this.mContext = mContext;
        this.recipe_id = recipe_id;
        this.recipe_name = recipe_name;
        this.mode = mode;
    }

    /**
     * Leaves recipe_id at 0, recipe_name null, mode "edit" and mContext null; onCreateView
     * replaces the null context with the host activity.
     */
    public FragmentEditRecipe2() {
    }

    /**
     * Inflates the layout, reads the stored token and email, converts RecipeDetail's rows into
     * display rows and wires the buttons, dialogs and drag helper. The listeners later change the
     * two static lists, rebuild the adapter or start SaveRecipeLongTask. The drag callback reads
     * the adapter field at drag time, so an adapter must exist before the first drag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        final View rootView = inflater.inflate(R.layout.fragment_create_recipe2,  viewgroup, false);
        // Keeps this instance, with recipe_id and the other constructor values, across
        // configuration changes instead of re-creating it.
        setRetainInstance(true);
        // Null when the no-argument constructor was used.
        if (mContext == null) {
            mContext = getActivity();
        }

        dbHelper = new DBHelper(mContext);
        typetv = rootView.findViewById(R.id.recipe2_typetv);
        itemLayout = rootView.findViewById(R.id.itemlistLayout);

        ingredientTv = rootView.findViewById(R.id.ingredienttv);
        recipeTv = rootView.findViewById(R.id.recipetv);
        subtitleTv = rootView.findViewById(R.id.subtiletv);
        textTv = rootView.findViewById(R.id.texttv);
        addButton = rootView.findViewById(R.id.recipe2_addbtn);

        listView = rootView.findViewById(R.id.recipe2_listview);
        // Adapter changes do not alter the RecyclerView's own size, which lets it skip a full
        // relayout when rows are added.
        listView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);

        TextView tv = rootView.findViewById(R.id.txt_login);
        tv.setText(getString(R.string.edit_recipe_2));

        final Button submit = rootView.findViewById(R.id.submitbtn);
        final ImageButton btnSave = rootView.findViewById(R.id.btn_save5);

        btnSave.setVisibility(View.VISIBLE);

        // With no stored values, auth and user_email become empty strings, and requests then carry
        // an empty Authorization header.
        preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
        auth = preferences.getString("auth", "");
        user_email = preferences.getString("user_email", "");

        ingredients = rootView.findViewById(R.id.ingredients);
        recipes = rootView.findViewById(R.id.recipes);
        subtext = rootView.findViewById(R.id.subtext);
        text = rootView.findViewById(R.id.text);
        header_save_icon = getActivity().findViewById(R.id.header_more_icon);
        header_more_icon_LinearLayout = getActivity().findViewById(R.id.header_more_icon_LinearLayout);
        // A single alert popup shared by the dialog validation, the connectivity checks and both
        // tasks.
        settingPopup = new SettingPopup(getContext());
        // Assigns the same list object, not a copy. Rows the dialogs append and swaps made while
        // dragging therefore also change RecipeDetail.ingredientList.
        ingredientList = RecipeDetail.ingredientList;
        Log.wtf("ingredientList", ingredientList.toString());
        // arrayList is static, so rows from an earlier visit to this screen would otherwise stay
        // in front of the rebuilt ones.
        arrayList.clear();
        // With no rows, no adapter is set here; the first dialog submit creates one.
        if (ingredientList.size() > 0) {
            Log.d("ingredientList", ingredientList.toString());
            for (int i = 0; i < ingredientList.size(); i++) {
                HashMap hm = (HashMap) ingredientList.get(i);
                // The cast needs ing_amount stored as a Double. The dialogs and putAmount store it
                // that way, as 0.0 or a parsed double.
                ing_amount_no = (double) hm.get("ing_amount");
                try {
                    // The rounded value is used only for the zero test below; the displayed text
                    // comes from the unrounded value. For example, 0.004 becomes 0.00, so a
                    // fraction text is shown instead. The same format reads the text back, so
                    // grouping and the locale's decimal separator parse correctly.
                    DecimalFormat df = new DecimalFormat("#,###,###,##0.00");
                    ing_amount_no = df.parse(df.format(ing_amount_no)).doubleValue();
                } catch (Exception c) {
                }
                // The text "null" marks a row without a fraction, matching what
                // JSONObject.getString returns for a JSON null. Rows added by the dialogs carry ""
                // or the typed fraction instead.
                fracAmount = (String) hm.get("ing_frac_amount");
                String ingredient_amt = hm.get("ing_amount").toString();
                // A zero amount with a fraction shows the fraction: ing_amount 0.0 and
                // ing_frac_amount "1/2" give "1/2". A dialog row saved with an empty amount holds
                // 0.0 and "", so it shows an empty amount.
                if (ing_amount_no == 0 && !fracAmount.equals("null")){
                    ingredient_amt = fracAmount;
                }

                // Drops a whole-number suffix from the Double text: "2.0" becomes "2", while "2.5"
                // and a fraction such as "1/2" stay unchanged.
                if (ingredient_amt.endsWith(".0")) {
                    ingredient_amt = ingredient_amt.replace(".0", "");
                }
                String ingredient_unit = (String) hm.get("ing_Unit");
                String ingredient_name = (String) hm.get("ing_text");
                String ingredient_type = (String) hm.get("ing_code");
                // Model rows spell this key "preparation" and display rows spell it "preperation";
                // this copy bridges the two.
                String ingredient_preperation = (String) hm.get("preparation");

                HashMap hm1 = new HashMap();

                if (ingredient_type.equals("I")) {

                    hm1.put("type", "INGREDIENT");
                    hm1.put("ingredient", ingredient_name);
                    hm1.put("amount", ingredient_amt);
                    hm1.put("unit", ingredient_unit);
                    hm1.put("preperation", ingredient_preperation);
                    hm1.put("subtitle", "");
                    hm1.put("text", "");

                } else if (ingredient_type.equals("R")) {

                    hm1.put("type", "RECIPE");
                    hm1.put("ingredient", ingredient_name);
                    hm1.put("amount", ingredient_amt);
                    hm1.put("unit", ingredient_unit);
                    hm1.put("preperation", ingredient_preperation);
                    hm1.put("subtitle", "");
                    hm1.put("text", "");

                } else if (ingredient_type.equals("S")) {

                    hm1.put("type", "SUBTITLE");
                    hm1.put("ingredient", "");
                    hm1.put("amount", "");
                    hm1.put("unit", "");
                    hm1.put("preperation", "");
                    hm1.put("subtitle", ingredient_name);
                    hm1.put("text", "");

                } else if (ingredient_type.equals("T")) {

                    hm1.put("type", "TEXT");
                    hm1.put("ingredient", "");
                    hm1.put("amount", "");
                    hm1.put("unit", "");
                    hm1.put("preperation", "");
                    hm1.put("subtitle", "");
                    hm1.put("text", ingredient_name);

                } else {
                    if (ingredient_amt == null){

                        hm1.put("type", "TEXT");
                        hm1.put("ingredient", "");
                        hm1.put("amount", "");
                        hm1.put("unit", "");
                        hm1.put("preperation", "");
                        hm1.put("subtitle", "");
                        hm1.put("text", ingredient_name);
                    }else{

                        hm1.put("type", "INGREDIENT");
                        hm1.put("ingredient", ingredient_name);
                        hm1.put("amount", ingredient_amt);
                        hm1.put("unit", ingredient_unit);
                        hm1.put("preperation", ingredient_preperation);
                        hm1.put("subtitle", "");
                        hm1.put("text", "");
                    }
                }
                // Appended in the same order as the model rows, so position i here matches
                // ingredientList position i.
                arrayList.add(hm1);
            }

            adapter = new EditRecipe2Adapter(getActivity(), arrayList, listView);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        ingredients.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ingredient dialog. It cannot be cancelled with back or an outside tap, so it
                // closes only through its Add and Cancel buttons.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.createrecipe_ingredientdialog);
                dialog.setCancelable(false);
                TextView header = dialog.findViewById(R.id.headertv);
                header.setText("INGREDIENT");
                Button dialogButton = dialog.findViewById(R.id.btn_add);
                Button dialogCancel = dialog.findViewById(R.id.dialogButtonCancel);

                final EditText amountEditText = dialog.findViewById(R.id.edtAmount);
                final EditText unitEditText = dialog.findViewById(R.id.edtUnit);
                final EditText ingredientEditText = dialog.findViewById(R.id.edtingredientname);
                final EditText preperationEditText = dialog.findViewById(R.id.edtDescription);

                dialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String IngredientAmt = amountEditText.getText().toString();
                        // An amount with a decimal point is rounded to three places and
                        // re-rendered. "1.23456" becomes "1.235" and "1.500" becomes "1.5". Text
                        // that does not parse is kept as typed.
                        try {
                            if (IngredientAmt.contains(".")) {
                                DecimalFormat df = new DecimalFormat("#,###,###,##0.000");
                                double double_amount = Double.parseDouble(IngredientAmt);
                                IngredientAmt = Double.toString(df.parse(df.format(double_amount)).doubleValue());
                            }
                        } catch (Exception c) {
                        }

                        String IngredientUnit = unitEditText.getText().toString();
                        String IngredientName = ingredientEditText.getText().toString();
                        String IngredientPreperation = preperationEditText.getText().toString();

                        // A line is rejected only when both name and amount are empty: amount "2"
                        // with no name is accepted.
                        if (IngredientName.length() == 0 && IngredientAmt.length() == 0) {
                            settingPopup.alertDialog("Ingredient’s name is required!");
                        }else if (!IngredientAmt.startsWith("/")) {
                            // hm is the display row for arrayList and hm1 is the matching model
                            // row for ingredientList. Both are appended, so the two lists stay
                            // aligned.
                            HashMap hm = new HashMap();
                            HashMap hm1 = new HashMap();
                            hm.put("type", "INGREDIENT");
                            hm.put("amount", IngredientAmt);
                            hm.put("unit", IngredientUnit);
                            hm.put("ingredient", IngredientName);
                            hm.put("preperation", IngredientPreperation);
                            hm.put("subtitle", "");
                            hm.put("text", "");
                            arrayList.add(hm);

                            hm1.put("ing_id", "1234");
                            hm1.put("ing_frac_amount", "");
                            hm1.put("ing_text", IngredientName);
                            hm1.put("ing_Unit", IngredientUnit);
                            hm1.put("ing_code", "I");
                            // An empty amount stores 0.0 with an empty fraction, which
                            // onCreateView later shows as an empty amount.
                            if (IngredientAmt.equals("")){
                                hm1.put("ing_amount", 0.0);
                            }else if (IngredientAmt.contains("/")) {
                                // fractional amounts are kept as text, the decimal amount stays zero
                                hm1.put("ing_frac_amount", IngredientAmt);
                                hm1.put("ing_amount", 0.0);
                            }else {
                                // A plain number such as "1.5" becomes ing_amount 1.5, while other
                                // text such as "1,5" is kept as fraction text by putAmount.
                                putAmount(hm1, IngredientAmt);
                            }
                            hm1.put("preparation", IngredientPreperation);
                            ingredientList.add(hm1);
                            Log.d("ingredientList", ingredientList.toString());
                            // Only an accepted line closes the dialog. After an alert, the dialog
                            // stays open with the typed values.
                            dialog.dismiss();

                        }else{
                            settingPopup.alertDialog("Please fill right amount");
                        }

                        // The adapter is rebuilt on every click, accepted or not, over the same
                        // static arrayList.
                        adapter = new EditRecipe2Adapter(getActivity(), arrayList, listView);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                });

                dialogCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        recipes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the same dialog layout and amount rules as the ingredient dialog, but the
                // line is typed RECIPE with code R.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.createrecipe_ingredientdialog);
                dialog.setCancelable(false);
                TextView header = dialog.findViewById(R.id.headertv);
                header.setText("RECIPE");
                Button dialogButton = dialog.findViewById(R.id.btn_add);
                Button dialogCancel = dialog.findViewById(R.id.dialogButtonCancel);

                final EditText amountEditText = dialog.findViewById(R.id.edtAmount);
                final EditText unitEditText = dialog.findViewById(R.id.edtUnit);
                final EditText ingredientEditText = dialog.findViewById(R.id.edtingredientname);
                final EditText preperationEditText = dialog.findViewById(R.id.edtDescription);

                dialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String IngredientAmt = amountEditText.getText().toString();
                        try {
                            if (IngredientAmt.contains(".")) {
                                DecimalFormat df = new DecimalFormat("#,###,###,##0.000");
                                double double_amount = Double.parseDouble(IngredientAmt);
                                IngredientAmt = Double.toString(df.parse(df.format(double_amount)).doubleValue());
                            }
                        } catch (Exception c) {
                        }

                        String IngredientUnit = unitEditText.getText().toString();
                        String IngredientName = ingredientEditText.getText().toString();
                        String IngredientPreperation = preperationEditText.getText().toString();

                        if (IngredientName.length() == 0 && IngredientAmt.length() == 0) {
                            settingPopup.alertDialog("Ingredient’s name is required!");
                        }else if (!IngredientAmt.startsWith("/")) {

                            HashMap hm = new HashMap();
                            HashMap hm1 = new HashMap();

                            hm.put("type", "RECIPE");
                            hm.put("amount", IngredientAmt);
                            hm.put("unit", IngredientUnit);
                            hm.put("ingredient", IngredientName);
                            hm.put("preperation", IngredientPreperation);
                            hm.put("subtitle", "");
                            hm.put("text", "");
                            arrayList.add(hm);

                            hm1.put("ing_id", "1234");
                            hm1.put("ing_frac_amount", "");
                            hm1.put("ing_text", IngredientName);
                            hm1.put("ing_Unit", IngredientUnit);
                            hm1.put("ing_code", "R");
                            if (IngredientAmt.equals("")){
                                hm1.put("ing_amount", 0.0);
                            }else if (IngredientAmt.contains("/")) {
                                // fractional amounts are kept as text, the decimal amount stays zero
                                hm1.put("ing_frac_amount", IngredientAmt);
                                hm1.put("ing_amount", 0.0);
                            }else{
                                putAmount(hm1, IngredientAmt);
                            }
                            hm1.put("preparation", IngredientPreperation);
                            ingredientList.add(hm1);
                            Log.d("ingredientList", ingredientList.toString());
                            dialog.dismiss();

                        }else{
                            settingPopup.alertDialog("Please fill right amount");
                        }
                        dialog.dismiss();
                        adapter = new EditRecipe2Adapter(getActivity(), arrayList, listView);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                });

                dialogCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Text dialog, reusing the subtitle dialog layout with a TEXT header; its single
                // field holds the text.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.createrecipe2_subtitledialog);
                dialog.setCancelable(false);
                TextView header = dialog.findViewById(R.id.headertv);
                header.setText("TEXT");
                Button dialogButton = dialog.findViewById(R.id.btn_add);
                Button dialogCancel = dialog.findViewById(R.id.dialogButtonCancel);

                final EditText ingredientEditText = dialog.findViewById(R.id.edtingredientname);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String subTitle = ingredientEditText.getText().toString();

                        // Empty text is rejected with an alert, and the dialog stays open.
                        if (subTitle.length() != 0) {
                            HashMap hm = new HashMap();
                            HashMap hm1 = new HashMap();

                            hm.put("type", "TEXT");
                            hm.put("amount", "");
                            hm.put("unit", "");
                            hm.put("ingredient", "");
                            hm.put("preperation", "");
                            hm.put("subtitle", "");
                            hm.put("text", subTitle);
                            arrayList.add(hm);

                            // Stored as a Double 0.0 so that onCreateView's cast of ing_amount to
                            // double works when this row is read back.
                            double IngredientAmt = Double.parseDouble("0.0");
                            hm1.put("ing_id", "1234");
                            hm1.put("ing_frac_amount", "");
                            hm1.put("ing_text", subTitle);
                            hm1.put("ing_Unit", "");
                            // Code T makes onCreateView rebuild this row as a TEXT line, with the
                            // words in the text key.
                            hm1.put("ing_code", "T");
                            hm1.put("ing_amount", IngredientAmt);
                            hm1.put("preparation", "");
                            ingredientList.add(hm1);

                            Log.d("ingredientList", ingredientList.toString());
                            dialog.dismiss();

                        } else {

                            settingPopup.alertDialog("Text is required!");
                        }

                        adapter = new EditRecipe2Adapter(getActivity(), arrayList, listView);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });

                dialogCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        subtext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Subtitle dialog. It follows the same steps as the text dialog, but the words go
                // into the subtitle key and the code is S.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.createrecipe2_subtitledialog);
                dialog.setCancelable(false);
                TextView header = dialog.findViewById(R.id.headertv);
                header.setText("SUBTITLE");
                Button dialogButton = dialog.findViewById(R.id.btn_add);
                Button dialogCancel = dialog.findViewById(R.id.dialogButtonCancel);

                final EditText ingredientEditText = dialog.findViewById(R.id.edtingredientname);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String subTitle = ingredientEditText.getText().toString();

                        if (subTitle.length() != 0) {
                            HashMap hm = new HashMap();
                            HashMap hm1 = new HashMap();

                            hm.put("type", "SUBTITLE");
                            hm.put("amount", "");
                            hm.put("unit", "");
                            hm.put("ingredient", "");
                            hm.put("preperation", "");
                            hm.put("subtitle", subTitle);
                            hm.put("text", "");
                            arrayList.add(hm);

                            double IngredientAmt = Double.parseDouble("0.0");
                            hm1.put("ing_id", "1234");
                            hm1.put("ing_frac_amount", "");
                            hm1.put("ing_text", subTitle);
                            hm1.put("ing_Unit", "");
                            hm1.put("ing_code", "S");
                            hm1.put("ing_amount", IngredientAmt);
                            hm1.put("preparation", "");
                            ingredientList.add(hm1);

                            Log.d("ingredientList", ingredientList.toString());
                            dialog.dismiss();

                        } else {

                            settingPopup.alertDialog("Subtitle is required!");
                        }

                        adapter = new EditRecipe2Adapter(getActivity(), arrayList, listView);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });

                dialogCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Tapping the title acts as back and goes through the save prompt in backpressed.
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                backpressed();

            }
        });

        // Shows the type picker. Each of the four options below copies its label into typetv and
        // hides the picker again.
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

        // Save: after a successful upload, SaveRecipeLongTask finishes the activity. Without a
        // connection, only an alert is shown and nothing is sent.
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                savetag = "save";
                if (arrayList.size() >= 0) {
                    if (Utils.isInternetAvailable(mContext))
                        new SaveRecipeLongTask().execute();
                    else
                        settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                } else {
                    FragmentEditRecipe3 fragObj = new FragmentEditRecipe3(mContext, recipe_id, recipe_name, "edit");
                    FragmentManager fragManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragTransaction = fragManager.beginTransaction();
                    fragTransaction.replace(R.id.frame_container, fragObj).commit();
                }

            }
        });

        // Next: uploads the same way, and a successful upload opens FragmentEditRecipe3.
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                savetag = "next";
                if (arrayList.size() >= 0) {
                    if (Utils.isInternetAvailable(mContext))
                        new SaveRecipeLongTask().execute();
                    else
                        settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                } else {
                    FragmentEditRecipe3 fragObj = new FragmentEditRecipe3(mContext, recipe_id, recipe_name, "edit");
                    FragmentManager fragManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragTransaction = fragManager.beginTransaction();
                    fragTransaction.replace(R.id.frame_container, fragObj).commit();
                }
            }
        });

        DividerItemDecoration dividerItemDeco = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        listView.addItemDecoration(dividerItemDeco);

        // Rows can be dragged up or down. The swipe direction of 0 turns swiping off, so onSwiped
        // has nothing to handle.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                final int fromPos = viewHolder.getAdapterPosition();
                final int toPos = target.getAdapterPosition();
                // move item in `fromPos` to `toPos` in adapter.
                Collections.swap(arrayList, fromPos, toPos);
                // Both lists are swapped at the same positions to keep display and model rows
                // aligned. For neighbouring rows a swap equals a move: dragging row 2 onto row 3
                // swaps entries 2 and 3, and the next step of the same drag continues from 3.
                Collections.swap(ingredientList, fromPos, toPos);
                // Only animates the move; the adapter already sees the swapped list.
                adapter.notifyItemMoved(fromPos, toPos);
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        itemTouchHelper.attachToRecyclerView(listView);

        return rootView;
    }

    /**
     * Puts an amount as typed into an ingredientList row: a number as ing_amount; anything else
     * ("", "1/2", "1,5", "a pinch") as ing_frac_amount with ing_amount 0, so the row shows it again.
     */
    public static void putAmount(HashMap row, String amount) {
        // Double.parseDouble trims surrounding whitespace and accepts exponents, so " 2 " gives
        // 2.0 and "1e3" gives 1000.0.
        try {
            row.put("ing_amount", Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            row.put("ing_amount", 0.0);
            row.put("ing_frac_amount", amount);
        }
    }

    /**
     * In edit mode, asks whether to save first. Yes sets savetag to "back" and uploads, and the
     * screen moves to FragmentEditRecipe1 only after a successful upload. No goes there at once
     * without uploading. In any other mode it goes there directly.
     */
    public void backpressed() {
        if (mode.equals("edit")) {
            final SettingPopup popup = new SettingPopup(getContext());
            popup.PopupMsgAllExit(getString(R.string.save_alert), R.drawable.alert_save, getString(R.string.yes), getString(R.string.no), new PopupCallback() {
                @Override
                public void popupButtonCallback() {
                    popup.release();
                    savetag = "back";
                    if (arrayList.size() >= 0) {
                        // Offline, the alert is shown and the screen stays as it is.
                        if (Utils.isInternetAvailable(mContext))
                            new SaveRecipeLongTask().execute();
                        else
                            settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                    } else {
                        FragmentEditRecipe1 fragObj = new FragmentEditRecipe1(mContext, recipe_id, recipe_name, "edit");
                        FragmentManager fragManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragTransaction = fragManager.beginTransaction();
                        fragTransaction.replace(R.id.frame_container, fragObj).commit();
                    }
                }
            }, new PopupCallback() {
                @Override
                public void popupButtonCallback() {
                    FragmentEditRecipe1 fragObj = new FragmentEditRecipe1(mContext, recipe_id, recipe_name, "edit");
                    FragmentManager fragManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragTransaction = fragManager.beginTransaction();
                    fragTransaction.replace(R.id.frame_container, fragObj).commit();
                }
            });
        } else {
            FragmentEditRecipe1 fragObj = new FragmentEditRecipe1(mContext, recipe_id, recipe_name, "edit");
            FragmentManager fragManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragManager.beginTransaction();
            fragTransaction.replace(R.id.frame_container, fragObj).commit();
        }
    }

    /**
     * Rebuilds the display rows from the ingredient list that SaveFinalTask stores in
     * FragmentCreateRecipe5.detailList, then sets a new adapter. ingredientList is not touched, so
     * afterwards only arrayList reflects the server data.
     */
    void getDetail(){
        // Index 1 holds the ingredient rows because SaveFinalTask adds the recipe details first
        // and the ingredients second.
        ArrayList in_list = (ArrayList) FragmentCreateRecipe5.detailList.get(1);
        arrayList.clear();
        for (int i=0; i < in_list.size(); i++) {
            HashMap hm = (HashMap) in_list.get(i);
            String code = hm.get("ing_code").toString();
            int id = (int) hm.get("ing_id");
            String ing_text = (String) hm.get("ing_text");
            String prep = (String)hm.get("preperation");
            // ing_id and ing_amount must be an Integer and a Double here, which is how
            // SaveFinalTask stores them.
            double d = (double) hm.get("ing_amount");
            String s = Double.toString(d);
            // drop a zero decimal part: "2.0" becomes "2", "0.0" becomes ""
            if (s.contains(".")){
                String[] num = new String[2];
                String[] units = s.split("[\\.]+");
                for (int j=0; j<units.length; j++) {
                    num[j] = units[j];
                }
                if (Integer.parseInt(num[0]) > 0 && Integer.parseInt(num[1]) == 0){
                    s = num[0];
                }else if (Integer.parseInt(num[0]) == 0 && Integer.parseInt(num[1]) == 0){
                    s = "";
                }
            }
            String fr_amount = (String) hm.get("ing_frac_amount");
            // A zero amount with fraction text shows the fraction: 0.0 and "3/4" give "3/4".
            // SaveFinalTask stores "" when the amount is non-zero, so in that case the number
            // stays.
            if (d == 0 && !fr_amount.equals("null")){
                s = fr_amount;
            }

            String ing_unit = (String) hm.get("ing_Unit");
            // Both the one-letter codes and the full type names are accepted.
            if (code.equals("I") || code.equals("INGREDIENT")){
                HashMap hm1 = new HashMap();
                hm1.put("type", "INGREDIENT");
                hm1.put("amount", s);
                hm1.put("unit", ing_unit);
                hm1.put("ingredient", ing_text);
                hm1.put("preperation", prep);
                hm1.put("subtitle", "");
                hm1.put("text", "");
                arrayList.add(hm1);
            }
            if (code.equals("R") || code.equals("RECIPE")){
                HashMap hm1 = new HashMap();
                hm1.put("type", "RECIPE");
                hm1.put("amount", s);
                hm1.put("unit", ing_unit);
                hm1.put("ingredient", ing_text);
                hm1.put("preperation", prep);
                hm1.put("subtitle", "");
                hm1.put("text", "");
                arrayList.add(hm1);

            }
            if (code.equals("S") || code.equals("SUBTITLE")){
                HashMap hm1 = new HashMap();
                hm1.put("type", "SUBTITLE");
                hm1.put("amount", "");
                hm1.put("unit", "");
                hm1.put("ingredient", "");
                hm1.put("preperation", "");
                hm1.put("subtitle", ing_text);
                hm1.put("text", "");
                arrayList.add(hm1);

            }
            if (code.equals("T") || code.equals("TEXT")){
                HashMap hm1 = new HashMap();
                hm1.put("type", "TEXT");
                hm1.put("amount", "");
                hm1.put("unit", "");
                hm1.put("ingredient", "");
                hm1.put("preperation", "");
                hm1.put("subtitle", "");
                hm1.put("text", ing_text);
                arrayList.add(hm1);

            }
        }

        adapter = new EditRecipe2Adapter(getActivity(), arrayList, listView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uploads the whole list. onPreExecute shows a progress dialog, and doInBackground PUTs
     * arrayList as a JSON array to the recipe's ingredient endpoint. onPostExecute then stores the
     * returned rows locally and navigates according to savetag.
     */
    class SaveRecipeLongTask extends AsyncTask<String, String, String>  {
        /**
         * Built when the task object is created, from the recipe_id current at that time.
         */
        String url = "https://api.recipeservice.example/api/recipe/"+recipe_id+"/ingredient";

        String respStr;
        /**
         * -1 means no response arrived, and it stays -1 when the request throws.
         */
        int statusCode = -1;
        private String Error = null;
        Dialog dialog;
        String code;
        String msg;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the request. The dialog cannot be cancelled, so the
            // screen is blocked until onPostExecute closes it.
            dialog =  new Dialog( (FragmentEditRecipe2.this).getActivity(), R.style.CustomDialogTheme);
            // Removes the dimming so the screen stays visible behind the progress animation.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.lay_progress);
            GifView pGif = dialog.findViewById(R.id.progressBar1);
            pGif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Creates a new client for each upload and sends the platform's http.agent property as
            // the user agent.
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent",
                    System.getProperty("http.agent"));
            HttpPut putUrl = new HttpPut(url);
            Log.d("putUrl", url.toString());
            // The stored token goes into the Authorization header as it is.
            putUrl.setHeader("Authorization", auth);

            putUrl.setHeader("Content-Type", "application/json");
            try {
                JSONArray resultArray = new JSONArray();
                // Rows are sent in the current list order, so the dragged order becomes the saved
                // order. LineNumber is the position as text; for example, the third row gets "2".
                for (int i=0; i<arrayList.size(); i++){
                    String index = Integer.toString(i);
                    HashMap hm = (HashMap) arrayList.get(i);
                    String type = hm.get("type").toString();
                    JSONObject resultObj = new JSONObject();
                    if (type.equals("INGREDIENT")){
                        String amount = hm.get("amount").toString();
                        String unit = hm.get("unit").toString();
                        String ingredient = hm.get("ingredient").toString();
                        String preperation = hm.get("preperation").toString();

                        // Preparation text "null", which is what JSONObject.getString gives for a
                        // JSON null, is sent as an empty string.
                        if(preperation.equalsIgnoreCase("null")) {
                            preperation = "";
                        }
                        resultObj.put ("LineNumber", index);
                        resultObj.put ("Code", "I");
                        // A slash marks a fraction, so "1/2" is sent only as FractionAmount. Any
                        // other text goes as DecimalAmount, and an empty amount is sent as "0".
                        if (amount.contains("/")) {
                            resultObj.put("FractionAmount", amount);
                        }else {
                            if (amount.equals("")){
                                amount = "0";
                            }
                            resultObj.put("DecimalAmount", amount);
                        }

                        resultObj.put ("Unit", unit);
                        resultObj.put ("IngredientText", ingredient);
                        resultObj.put ("Preparation", preperation);
                    }
                    if (type.equals("RECIPE")){
                        String amount = hm.get("amount").toString();
                        String unit = hm.get("unit").toString();
                        String ingredient = hm.get("ingredient").toString();
                        String preperation = hm.get("preperation").toString();

                        if(preperation.equalsIgnoreCase("null")) {
                            preperation = "";
                        }
                        resultObj.put ("LineNumber", index);
                        resultObj.put ("Code", "R");
                        if (amount.contains("/")) {
                            resultObj.put("FractionAmount", amount);
                        }else {
                            if (amount.equals("")){
                                amount = "0";
                            }
                            resultObj.put("DecimalAmount", amount);
                        }
                        resultObj.put ("Unit", unit);
                        resultObj.put ("IngredientText", ingredient);
                        resultObj.put ("Preparation", preperation);
                    }
                    // Subtitle and text lines carry only the line number, the code and their
                    // words.
                    if (type.equals("SUBTITLE")){
                        String subtitle = hm.get("subtitle").toString();

                        resultObj.put ("LineNumber", index);
                        resultObj.put ("Code", "S");
                        resultObj.put ("IngredientText", subtitle);
                    }
                    if (type.equals("TEXT")){
                        String text = hm.get("text").toString();

                        resultObj.put ("LineNumber", index);
                        resultObj.put ("Code", "T");
                        resultObj.put ("IngredientText", text);
                    }
                    resultArray.put(resultObj);

                }

                Log.wtf("resultArray", resultArray.toString());
                String data = resultArray.toString();
                // UTF-8 keeps non-ASCII ingredient names intact in the request body.
                StringEntity se = new StringEntity(data, HTTP.UTF_8);
                putUrl.setEntity(se);

                // A blocking call on the background thread. The body is read whatever the status,
                // so error bodies also reach onPostExecute.
                HttpResponse httpResponse = httpClient.execute(putUrl);
                statusCode = httpResponse.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(httpResponse.getEntity());

                System.out.println("OKAY!");

                Log.i("***************", respStr);
            } catch (Exception e) {
                // On failure, respStr stays null and statusCode stays -1.
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e1) {

                }
            }

            return respStr;
        }

        @Override
        protected void onPostExecute(String response) {//Calls when doInBackground() finishes
            // Runs on the main thread, and the progress dialog is closed first on every outcome.
            dialog.cancel();
            // A 401 clears the stored token and starts LoginActivity in a fresh task. Parsing
            // below still runs on the returned body.
            if (statusCode == 401) {
                preferences.edit().putString("auth", "").commit();
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
            }
            try {
                // After a network failure, response is null and statusCode is -1. This constructor
                // then throws, and the catch shows the same alert as a non-zero status.
                JSONObject mainObject = new JSONObject(response);
                // ApiResultStatus 0 means success. Any other value shows a generic alert and
                // leaves the screen unchanged.
                int status = mainObject.getInt("ApiResultStatus");
                Log.d("resultTask", response.toString());

                if (status == 0) {
                    JSONArray resultArray = (JSONArray) mainObject.getJSONArray("Result");
                    // Each returned row is written to the local database with its server Id, its
                    // LineNumber as text and the full type name. Only ingredient and recipe rows
                    // pass their DecimalAmount and Unit; subtitle and text rows pass empty
                    // strings.
                    for ( int i=0; i<resultArray.length(); i++){
                        JSONObject resultObject = (JSONObject) resultArray.getJSONObject(i);
                        int ing_id = resultObject.getInt("Id");
                        String code = resultObject.getString("Code");
                        int lineNumber = resultObject.getInt("LineNumber");
                        String ingredientName = resultObject.getString("IngredientText");
                        if (code.equals("I")){

                            String decimalAmount = resultObject.getString("DecimalAmount");
                            String unit = resultObject.getString("Unit");
                            dbHelper.insertInRecipe2TableWithServerId(ing_id,0,user_email, ingredientName, "",  decimalAmount, unit, ""+lineNumber, "INGREDIENT", "s");
                        }
                        if (code.equals("R")){

                            String decimalAmount = resultObject.getString("DecimalAmount");
                            String unit = resultObject.getString("Unit");
                            dbHelper.insertInRecipe2TableWithServerId(ing_id,0,user_email, ingredientName, "",  decimalAmount, unit, ""+lineNumber, "RECIPE", "s");
                        }
                        if (code.equals("S")){

                            String decimalAmount = resultObject.getString("DecimalAmount");
                            String unit = resultObject.getString("Unit");
                            dbHelper.insertInRecipe2TableWithServerId(ing_id,0,user_email, ingredientName, "",  "", "", ""+lineNumber, "SUBTITLE", "s");
                        }
                        if (code.equals("T")){

                            String decimalAmount = resultObject.getString("DecimalAmount");
                            String unit = resultObject.getString("Unit");
                            dbHelper.insertInRecipe2TableWithServerId(ing_id,0,user_email, ingredientName, "",  "",  "", ""+lineNumber, "TEXT", "s");
                        }
                    }
                    // Navigation happens only after the local writes. "save" sets both ConfigFIle
                    // flags and finishes the activity, "back" opens FragmentEditRecipe1, and any
                    // other value, such as "next", opens FragmentEditRecipe3.
                    if (savetag.equals("save")){
                        ConfigFIle.change=true;
                        FragmentEditRecipe2.this.getActivity().finish();
                        ConfigFIle.edit=true;
                    }else {
                        if (savetag.equals("back")){
                            FragmentEditRecipe1 fragObj = new FragmentEditRecipe1(mContext, recipe_id, recipe_name,"edit");
                            FragmentManager fragManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragTransaction = fragManager.beginTransaction();
                            fragTransaction.replace(R.id.frame_container, fragObj).commit();
                        }else {
                            FragmentEditRecipe3 fragObj = new FragmentEditRecipe3(mContext, recipe_id, recipe_name,"edit");
                            FragmentManager fragManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragTransaction = fragManager.beginTransaction();
                            fragTransaction.replace(R.id.frame_container, fragObj).commit();
                        }
                    }
                }else{
                    settingPopup.alertDialog(getResources().getString(R.string.something_went_wrong));
                }

            } catch (Exception e) {
                e.printStackTrace();
                // JSON errors, including a missing key in a returned row, end here with the same
                // alert. Rows written to the database before the error stay there.
                settingPopup.alertDialog(getResources().getString(R.string.something_went_wrong));
            }
        }
    }

    /**
     * Downloads the full recipe and refills FragmentCreateRecipe5.detailList in a fixed order:
     * recipe details, ingredients, instructions, images, categories, cookbooks and cuisine.
     * Readers pick parts by index, so this order must be kept; getDetail relies on index 1 holding
     * the ingredients.
     */
    class SaveFinalTask extends AsyncTask<String, String, String>  {
        Dialog dialog;
        String code;
        String respStr;
        int statusCode = -1;
        private String Error = null;
        String msg;

        @Override
        protected void onPreExecute() {
            dialog =  new Dialog(FragmentEditRecipe2.this.getActivity(), R.style.CustomDialogTheme);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.lay_progress);
            GifView pGif = dialog.findViewById(R.id.progressBar1);
            pGif.setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.useragent",
                    System.getProperty("http.agent"));
            // Uses the same token header as the upload, but requests the recipe resource itself
            // rather than its ingredient list.
            String urlStr = "https://api.recipeservice.example/api/recipe/"+recipe_id;
            HttpGet httpGet = new HttpGet(urlStr);
            httpGet.setHeader("Authorization", auth);
            try {

                HttpResponse response = httpClient.execute(httpGet);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());

                System.out.println("OKAY!");

                Log.i("***************", respStr);
            } catch (Exception e) {
                Error = e.getMessage();
                try {
                    dialog.cancel();
                } catch (Exception e1) {

                }
            }

            return respStr;
        }

        @Override
        protected void onPostExecute(String response) {//Calls when doInBackground() finishes
            // Runs on the main thread after the GET, and closes the progress dialog first.
            dialog.cancel();
            try {
                // Unlike the upload task, this one starts LoginActivity from mContext.
                // FLAG_ACTIVITY_NEW_TASK lets that start work from a non-activity context as well.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }
                JSONObject mainObject = new JSONObject(response);
                int status = mainObject.getInt("ApiResultStatus");
                // A non-zero status leaves detailList and the display rows untouched, with no
                // alert.
                if (status == 0) {
                    // Cleared before refilling so the parts land at indexes 0 to 6. An exception
                    // after this line leaves the list partly filled, and getDetail is not run.
                    FragmentCreateRecipe5.detailList.clear();
                    String resultObj = mainObject.getString("Result");
                    // Result arrives as an object; it is read as text and parsed again.
                    JSONObject recpObj = new JSONObject(resultObj);

                    // Index 0 holds fourteen values in a fixed order, from Id through
                    // ServingIdeas, and readers pick them by position.
                    ArrayList detailSubList = new ArrayList();
                    int id = recpObj.getInt("Id");
                    String name = recpObj.getString("Name");
                    String description = recpObj.getString("Description");
                    String yieldqty = recpObj.getString("Yield");
                    String yieldunit = recpObj.getString("YieldUnit");
                    String servings = recpObj.getString("Servings");
                    String preptime = recpObj.getString("PrepTime");
                    String totaltime = recpObj.getString("TotalTime");
                    String cooktime = recpObj.getString("CookTime");
                    String author = recpObj.getString("Author");
                    String source = recpObj.getString("Source");
                    String copyright = recpObj.getString("Copyright");
                    String notes = recpObj.getString("Notes");
                    String servingideas = recpObj.getString("ServingIdeas");

                    detailSubList.add(id);
                    detailSubList.add(name);
                    detailSubList.add(description);
                    detailSubList.add(yieldqty);
                    detailSubList.add(yieldunit);
                    detailSubList.add(servings);
                    detailSubList.add(preptime);
                    detailSubList.add(totaltime);
                    detailSubList.add(cooktime);
                    detailSubList.add(author);
                    detailSubList.add(source);
                    detailSubList.add(copyright);
                    detailSubList.add(notes);
                    detailSubList.add(servingideas);


                    FragmentCreateRecipe5.detailList.add(detailSubList);
                    String Ingredients = recpObj.getString("Ingredients");

                    JSONArray IngredientArray = new JSONArray(Ingredients);
                    ArrayList hm1 = new ArrayList();
                    for (int b = 0; b < IngredientArray.length(); b++) {
                        HashMap data1 = new HashMap();
                        JSONObject obj1 = IngredientArray.getJSONObject(b);

                        int id1 = obj1.getInt("Id");
                        String text1 = obj1.getString("IngredientText");
                        // Rows whose IngredientText is JSON null, which reads as "null", are left
                        // out of the list.
                        if (!text1.equals("null")) {
                            String code = obj1.getString("Code");
                            double decimalamount = obj1.getDouble("DecimalAmount");
                            String preperation = obj1.getString("Preparation");

                            String frationalamount = "";
                            // FractionAmount is read only for a zero decimal amount. Otherwise the
                            // fraction stays "", which getDetail treats as having no fraction.
                            if (decimalamount == 0) {
                                frationalamount = obj1.getString("FractionAmount");
                            }
                            String unit = obj1.getString("Unit");

                            // Storing ing_id as an Integer and ing_amount as a Double matches the
                            // casts in getDetail, and the "preperation" spelling matches the key
                            // getDetail reads.
                            data1.put("ing_id", id1);
                            data1.put("ing_text", text1);
                            data1.put("ing_code", code);
                            data1.put("ing_amount", decimalamount);
                            data1.put("ing_frac_amount", frationalamount);
                            data1.put("ing_Unit", unit);
                            data1.put("preperation", preperation);
                            hm1.add(data1);
                        }
                    }
                    FragmentCreateRecipe5.detailList.add(hm1);

                    // Instructions become index 2, one map per step with its id and text.
                    String instructions = recpObj.getString("Instructions");
                    JSONArray instructionsArray = new JSONArray(instructions);
                    ArrayList hm2 = new ArrayList();
                    for (int c = 0; c < instructionsArray.length(); c++) {
                        HashMap data1 = new HashMap();
                        JSONObject obj2 = instructionsArray.getJSONObject(c);

                        int id2 = obj2.getInt("Id");
                        String text2 = obj2.getString("Text");
                        // Instruction ids share the ing_id key with the ingredient rows.
                        data1.put("ing_id", id2);
                        data1.put("ins_text", text2);
                        hm2.add(data1);
                    }
                    FragmentCreateRecipe5.detailList.add(hm2);

                    String attachedImagearray = recpObj.getString("RecipeImages");
                    JSONArray attachedArray = new JSONArray(attachedImagearray);
                    ArrayList hm3 = new ArrayList();
                    // Images become index 3, one map per image with its full and thumbnail URLs.
                    for (int d = 0; d < attachedArray.length(); d++) {
                        HashMap data_img = new HashMap();
                        JSONObject obj_img1 = attachedArray.getJSONObject(d);
                        String attachedImageObj = obj_img1.getString("AttachedImage");

                        // AttachedImage is a nested object, read as text and parsed again for its
                        // two URLs.
                        JSONObject ImageObj = new JSONObject(attachedImageObj);
                        String imageUrl = ImageObj.getString("ImageUrl");
                        String thumbUrl = ImageObj.getString("ThumbnailUrl");

                        data_img.put("ThumbnailUrl", thumbUrl);
                        data_img.put("imageurl", imageUrl);

                        hm3.add(data_img);
                    }

                    FragmentCreateRecipe5.detailList.add(hm3);
                    String category = recpObj.getString("Categories");
                    JSONArray catArray = new JSONArray(category);
                    ArrayList hm4 = new ArrayList();
                    // Categories become index 4, one map per category with its id and name.
                    for (int e = 0; e < catArray.length(); e++) {
                        HashMap data_cat = new HashMap();
                        JSONObject obj_cat = catArray.getJSONObject(e);

                        int id3 = obj_cat.getInt("Id");
                        String catText = obj_cat.getString("Name");

                        data_cat.put("cat_id", id3);
                        // Category names are stored under ins_text, the same key the instruction
                        // rows use for their text.
                        data_cat.put("ins_text", catText);

                        hm4.add(data_cat);
                    }

                    FragmentCreateRecipe5.detailList.add(hm4);
                    String cookbook = recpObj.getString("Cookbooks");
                    JSONArray cookArray = new JSONArray(cookbook);
                    ArrayList hm5 = new ArrayList();
                    // Cookbooks become index 5, one map per cookbook with its id and name.
                    for (int f = 0; f < cookArray.length(); f++) {
                        HashMap data_cook = new HashMap();
                        JSONObject obj_cook = cookArray.getJSONObject(f);

                        int id4 = obj_cook.getInt("Id");
                        String cookText = obj_cook.getString("Name");

                        data_cook.put("cook_id", id4);
                        data_cook.put("cook_name", cookText);

                        hm5.add(data_cook);
                    }
                    FragmentCreateRecipe5.detailList.add(hm5);
                    String cusine = recpObj.getString("Cuisine");
                    ArrayList hm6 = new ArrayList();
                    // Cuisine is a single object or JSON null, so index 6 holds zero or one entry.
                    if (!cusine.equals("null")) {
                        HashMap data_cuisine = new HashMap();
                        JSONObject obj_cuisine = new JSONObject(cusine);

                        int id5 = obj_cuisine.getInt("Id");
                        String cuisineText = obj_cuisine.getString("Name");

                        data_cuisine.put("cuisine_id", id5);
                        data_cuisine.put("cuisine_name", cuisineText);

                        hm6.add(data_cuisine);
                    }
                    FragmentCreateRecipe5.detailList.add(hm6);
                    // Runs after all seven parts are added, so index 1 already holds the new
                    // ingredient rows.
                    getDetail();
                }
            } catch (Exception e) {
                // Failures are only printed to the log. Unlike the upload task, this task shows no
                // alert.
                e.printStackTrace();
            }
        }
    }

}

/*
 * Lists the entries of a recipe being built, each a map with the keys type, amount, unit,
 * ingredient, preperation, subtitle and text, and lets the user edit or delete them. Both
 * onBindViewHolder and getItemCount read the static FragmentCreateRecipe2.arrayList, so that list
 * is state shared with the fragment. Edit opens a dialog chosen by the entry's type, and saving
 * replaces the map at the row's position. Delete confirms through SettingPopup, removes the entry
 * and installs a fresh adapter. Listeners capture the bound position, so each rebind after a
 * change refreshes which index a row's buttons act on.
 */
package com.torlaza.mcandroid.other;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.FragmentCreateRecipe2;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CreateRecipe2Adapter extends RecyclerView.Adapter<CreateRecipe2Adapter.ViewHolder>{
    Context mContext;
    ArrayList arrayList;
    /**
     * Holds the type of the entry read most recently, either by a bind or by an edit click. It is
     * overwritten before each use, so its value between calls tells nothing about any particular
     * row.
     */
    String type;
    /**
     * Kept so that the delete handler can put a new adapter onto the same RecyclerView.
     */
    RecyclerView listView;
    /**
     * Replaced with a new SettingPopup on each bind; the delete handler builds its own local popup
     * instead.
     */
    SettingPopup settingPopup;
    /**
     * Stores the context used to inflate rows, build dialogs and create popups, along with the
     * RecyclerView that deletions rebuild.
     */
    public CreateRecipe2Adapter(Context mContext,ArrayList  arrayList,RecyclerView listView ){
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.listView = listView;
    }

    /**
     * Each call inflates a fresh row layout. Passing parent with attachToRoot false takes the
     * layout params from the RecyclerView but leaves attaching the row to the layout manager.
     */
    @Override
    public CreateRecipe2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.createrecipe2_listrow, parent, false);

        return new CreateRecipe2Adapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final CreateRecipe2Adapter.ViewHolder holder, final int position) {

        settingPopup = new SettingPopup(mContext);
        // The entry is read from the static list, not the list given to the constructor. All seven
        // keys must map to non-null values, because each one is converted with toString and a
        // missing key would throw NullPointerException.
        HashMap hashmap1 = (HashMap) FragmentCreateRecipe2.arrayList.get(position);
        type = hashmap1.get("type").toString();
        String amount = hashmap1.get("amount").toString();
        String unit = hashmap1.get("unit").toString();
        String ingredient = hashmap1.get("ingredient").toString();
        String preperation = hashmap1.get("preperation").toString();
        String subtitle = hashmap1.get("subtitle").toString();
        String text = hashmap1.get("text").toString();

        // The stored type code picks a display label; for example, INGREDIENT shows "Ingredient".
        // A code other than these four leaves the label's text as it was.
        if(type.equals("INGREDIENT"))
        {
            holder.typeIdentifier.setText("Ingredient");
        }
        if(type.equals("RECIPE"))
        {
            holder.typeIdentifier.setText("Recipe");
        }
        if(type.equals("SUBTITLE"))
        {
            holder.typeIdentifier.setText("Subtitle");
        }
        if(type.equals("TEXT"))
        {
            holder.typeIdentifier.setText("Text");
        }
        // Each optional field follows the same pattern: an empty string hides its view with GONE
        // so it takes no space, and a non-empty one sets the text and makes the view VISIBLE
        // again. The explicit VISIBLE matters because holders are recycled: a holder that last
        // showed a subtitle-only row still has its amount view hidden.
        if(amount.equals(""))
        {
            holder.amounttv.setVisibility(View.GONE);
        }
        else
        {
            holder.amounttv.setText(amount);
            holder.amounttv.setVisibility(View.VISIBLE);
        }
        if(unit.equals(""))
        {
            holder.unittv.setVisibility(View.GONE);
        }
        else
        {
            holder.unittv.setText(unit);
            holder.unittv.setVisibility(View.VISIBLE);
        }
        if(ingredient.equals(""))
        {
            holder.ingredienttv.setVisibility(View.GONE);
        }
        else
        {
            holder.ingredienttv.setText(ingredient);
            holder.ingredienttv.setVisibility(View.VISIBLE);
        }
        if(preperation.equals(""))
        {
            holder.prepertv.setVisibility(View.GONE);
        }
        else
        {
            // The preparation is shown after the ingredient with a comma, so the ingredient
            // "onion" with the preparation "chopped" reads as "onion" followed by ", chopped".
            holder.prepertv.setText(", "+preperation);
            holder.prepertv.setVisibility(View.VISIBLE);
        }
        if(subtitle.equals(""))
        {
            holder.subtitletv.setVisibility(View.GONE);
        }
        else
        {
            holder.subtitletv.setText(subtitle);
            holder.subtitletv.setVisibility(View.VISIBLE);
        }

        if(text.equals(""))
        {
            holder.texttv.setVisibility(View.GONE);
        }
        else
        {
            holder.texttv.setText(text);
            holder.texttv.setVisibility(View.VISIBLE);
        }


        // When pressed, the edit button reads the entry at the captured position again and opens a
        // dialog that matches its type, filled in with the stored values. The four type checks are
        // separate ifs rather than else-ifs, but a map holds one type, so at most one dialog
        // opens.
        holder.editButton.setOnClickListener(new
                                                     View.OnClickListener() {
                                                         public void onClick(View v) {
                                                             System.out.println();
                                                             // Reading the entry again here, rather than reusing
                                                             // the values from binding, picks up the list as it
                                                             // stands when the button is pressed.
                                                             HashMap hashmap1 = (HashMap) FragmentCreateRecipe2.arrayList.get(position);
                                                             type = hashmap1.get("type").toString();
                                                             final String amount = hashmap1.get("amount").toString();
                                                             final String unit = hashmap1.get("unit").toString();
                                                             final String ingredient = hashmap1.get("ingredient").toString();
                                                             final String preperation = hashmap1.get("preperation").toString();
                                                             final String subtitle = hashmap1.get("subtitle").toString();
                                                             final String text = hashmap1.get("text").toString();
                                                             if(type.equals("INGREDIENT"))
                                                             {
                                                                 // The ingredient dialog is a custom layout without a
                                                                 // title bar, with fields for amount, unit, name and
                                                                 // preparation.
                                                                 final Dialog dialog = new Dialog(mContext);

                                                                 // FEATURE_NO_TITLE is requested before
                                                                 // setContentView because Android needs window
                                                                 // features set before content is added.
                                                                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                 dialog.setContentView(R.layout.createrecipe_ingredientdialog);
                                                                 // With cancel turned off, the back key and touches
                                                                 // outside do not close the dialog; only its two
                                                                 // buttons do.
                                                                 dialog.setCancelable(false);

                                                                 TextView headertv = (TextView)  dialog.findViewById(R.id.headertv);
                                                                 headertv.setText("INGREDIENT");
                                                                 // btn_add saves and dialogButtonCancel closes. Both
                                                                 // ids belong to the dialog layout, so they are
                                                                 // looked up on the dialog rather than on the row.
                                                                 Button addbutton = (Button) dialog.findViewById(R.id.btn_add);
                                                                 Button dismis = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                                                                 final EditText amountEdittext = (EditText) dialog.findViewById(R.id.edtAmount);
                                                                 final EditText unitEdittext = (EditText) dialog.findViewById(R.id.edtUnit);
                                                                 final EditText ingredientEdittext = (EditText) dialog.findViewById(R.id.edtingredientname);
                                                                 final EditText preperationEdittext = (EditText) dialog.findViewById(R.id.edtDescription);
                                                                 // Filling in the current values means saving an
                                                                 // untouched dialog writes the same entry back, apart
                                                                 // from the amount rounding below.
                                                                 amountEdittext.setText(amount);
                                                                 unitEdittext.setText(unit);
                                                                 ingredientEdittext.setText(ingredient);
                                                                 preperationEdittext.setText(preperation);

                                                                 addbutton.setOnClickListener(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {

                                                                          // Amount rounding runs only in this INGREDIENT
                                                                          // dialog; the RECIPE dialog below saves the amount
                                                                          // as typed.
                                                                          String  amountTxt = amountEdittext.getText().toString();
                                                                         try {
                                                                             // The amount is rounded to three decimals and
                                                                             // trailing zeros drop out. For example, "2.34567"
                                                                             // formats as "2.346" and is saved as "2.346", and
                                                                             // "1.5" formats as "1.500" and is saved as "1.5".
                                                                             // "1234.5" formats as "1234.500" and is saved as
                                                                             // "1234.5". The format uses no grouping and always
                                                                             // a "." for decimals, whatever the default locale.
                                                                             if (amountTxt.contains(".")) {
                                                                                 DecimalFormat df = new DecimalFormat("#,###,###,##0.000", DecimalFormatSymbols.getInstance(Locale.US));
                                                                                 df.setGroupingUsed(false);
                                                                                 // Input that is not a number, such as "." or
                                                                                 // "1.2.3", makes parseDouble throw
                                                                                 // NumberFormatException, and the catch then leaves
                                                                                 // amountTxt as typed. Whole numbers such as "5" skip
                                                                                 // this block entirely because they contain no ".".
                                                                                 double d = Double.parseDouble(amountTxt);
                                                                                 Double amountDouble = new Double(df.format(d));
                                                                                 // Double.toString switches to scientific notation
                                                                                 // for magnitudes from 10^7 upward and below 10^-3.
                                                                                 // So "12345678.9" is saved as "1.23456789E7", and
                                                                                 // "0.0004", which formats as "0.000", is saved as
                                                                                 // "0.0".
                                                                                 amountTxt = Double.toString(amountDouble);
                                                                             }
                                                                         }catch (Exception e){
                                                                             // keep the amount as entered
                                                                         }
                                                                         String  unitTxt = unitEdittext.getText().toString();
                                                                         String  ingredientTxt = ingredientEdittext.getText().toString();
                                                                         String  preperationTxt = preperationEdittext.getText().toString();

                                                                         // Saving needs at least one of the four fields to be
                                                                         // non-empty. If all are empty, the click does
                                                                         // nothing and the dialog stays open, since dismiss
                                                                         // is inside this block.
                                                                         if (!((amountTxt.length() == 0) && (unitTxt.length() == 0) && (ingredientTxt.length() == 0) && (preperationTxt.length() == 0))) {

                                                                             // The new map fills all seven keys, with subtitle
                                                                             // and text set to "", so the toString calls during
                                                                             // binding find a value for every key.
                                                                             HashMap<String, String> map = new HashMap<String, String>();
                                                                             map.put("type", "INGREDIENT");
                                                                             map.put("amount", amountTxt);
                                                                             map.put("unit", unitTxt);
                                                                             map.put("ingredient", ingredientTxt);
                                                                             map.put("preperation", preperationTxt);
                                                                             map.put("subtitle", "");
                                                                             map.put("text", "");
                                                                             // Removing and then adding at the same index
                                                                             // replaces the entry in place, so every other entry
                                                                             // keeps its position.
                                                                             FragmentCreateRecipe2.arrayList.remove(position);
                                                                             FragmentCreateRecipe2.arrayList.add(position,map);
                                                                             // notifyDataSetChanged rebinds all rows. This shows
                                                                             // the new values and captures each row's current
                                                                             // position in its listeners again.
                                                                             notifyDataSetChanged();

                                                                             dialog.dismiss();

                                                                         }
                                                                     }
                                                                 });

                                                                 // Cancel closes the dialog and leaves the list
                                                                 // untouched.
                                                                 dismis.setOnClickListener(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {
                                                                         dialog.dismiss();
                                                                     }
                                                                 });

                                                                 // show() returns at once; the save and cancel
                                                                 // handlers run later, when a button is pressed.
                                                                 dialog.show();

                                                             }
                                                             // The recipe dialog uses the same layout and flow as
                                                             // the ingredient dialog, with a different header and
                                                             // stored type and without amount rounding.
                                                             if(type.equals("RECIPE"))
                                                             {
                                                                 final Dialog dialog = new Dialog(mContext);

                                                                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                 dialog.setContentView(R.layout.createrecipe_ingredientdialog);
                                                                 dialog.setCancelable(false);

                                                                 TextView headertv = (TextView)  dialog.findViewById(R.id.headertv);
                                                                 headertv.setText("RECIPE");
                                                                 Button addbutton = (Button) dialog.findViewById(R.id.btn_add);
                                                                 Button dismis = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                                                                 final EditText amountEdittext = (EditText) dialog.findViewById(R.id.edtAmount);
                                                                 final EditText unitEdittext = (EditText) dialog.findViewById(R.id.edtUnit);
                                                                 final EditText ingredientEdittext = (EditText) dialog.findViewById(R.id.edtingredientname);
                                                                 final EditText preperationEdittext = (EditText) dialog.findViewById(R.id.edtDescription);
                                                                 amountEdittext.setText(amount);
                                                                 unitEdittext.setText(unit);
                                                                 ingredientEdittext.setText(ingredient);
                                                                 preperationEdittext.setText(preperation);

                                                                 addbutton.setOnClickListener(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {

                                                                         String  amountTxt = amountEdittext.getText().toString();
                                                                         String  unitTxt = unitEdittext.getText().toString();
                                                                         String  ingredientTxt = ingredientEdittext.getText().toString();
                                                                         String  preperationTxt = preperationEdittext.getText().toString();

                                                                         // As with ingredients, a dialog with all four fields
                                                                         // empty stays open and saves nothing.
                                                                         if (!((amountTxt.length() == 0) && (unitTxt.length() == 0) && (ingredientTxt.length() == 0) && (preperationTxt.length() == 0))) {

                                                                             HashMap<String, String> map = new HashMap<String, String>();
                                                                             map.put("type", "RECIPE");
                                                                             map.put("amount", amountTxt);
                                                                             map.put("unit", unitTxt);
                                                                             map.put("ingredient", ingredientTxt);
                                                                             map.put("preperation", preperationTxt);
                                                                             map.put("subtitle", "");
                                                                             map.put("text", "");
                                                                             FragmentCreateRecipe2.arrayList.remove(position);
                                                                             FragmentCreateRecipe2.arrayList.add(position,map);
                                                                             notifyDataSetChanged();

                                                                             dialog.dismiss();

                                                                         }
                                                                     }
                                                                 });

                                                                 dismis.setOnClickListener(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {
                                                                         dialog.dismiss();
                                                                     }
                                                                 });

                                                                 dialog.show();

                                                             }
                                                             // The subtitle dialog uses a one-field layout whose
                                                             // input, with the edtingredientname id, holds the
                                                             // subtitle text.
                                                             if(type.equals("SUBTITLE"))
                                                             {
                                                                 final Dialog dialog = new Dialog(mContext);

                                                                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                 dialog.setContentView(R.layout.createrecipe2_subtitledialog);
                                                                 dialog.setCancelable(false);

                                                                 TextView headertv = (TextView)  dialog.findViewById(R.id.headertv);
                                                                 headertv.setText("SUBTITLE");
                                                                 Button addbutton = (Button) dialog.findViewById(R.id.btn_add);
                                                                 Button dismis = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                                                                 final EditText ingredientEdittext = (EditText) dialog.findViewById(R.id.edtingredientname);
                                                                 ingredientEdittext.setText(subtitle);

                                                                 addbutton.setOnClickListener(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {

                                                                         String  ingredientTxt = ingredientEdittext.getText().toString();

                                                                         // Only non-empty text replaces the entry, but the
                                                                         // dialog closes and the list is redrawn either way.
                                                                         // Saving an emptied field therefore closes the
                                                                         // dialog and keeps the old subtitle.
                                                                         if (!(ingredientTxt.length() == 0)) {

                                                                             HashMap<String, String> map = new HashMap<String, String>();
                                                                             map.put("type", "SUBTITLE");
                                                                             map.put("amount", "");
                                                                             map.put("unit", "");
                                                                             map.put("ingredient", "");
                                                                             map.put("preperation", "");
                                                                             map.put("subtitle", ingredientTxt);
                                                                             map.put("text", "");
                                                                             FragmentCreateRecipe2.arrayList.remove(position);
                                                                             FragmentCreateRecipe2.arrayList.add(position,map);


                                                                         }
                                                                         notifyDataSetChanged();

                                                                         dialog.dismiss();
                                                                     }
                                                                 });

                                                                 dismis.setOnClickListener(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {
                                                                         dialog.dismiss();
                                                                     }
                                                                 });

                                                                 dialog.show();

                                                             }
                                                             // The text dialog reuses the subtitle layout and its
                                                             // single input, but stores the value under the text
                                                             // key.
                                                             if(type.equals("TEXT"))
                                                             {
                                                                 final Dialog dialog = new Dialog(mContext);

                                                                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                 dialog.setContentView(R.layout.createrecipe2_subtitledialog);
                                                                 dialog.setCancelable(false);

                                                                 TextView headertv = (TextView)  dialog.findViewById(R.id.headertv);
                                                                 headertv.setText("TEXT");
                                                                 Button addbutton = (Button) dialog.findViewById(R.id.btn_add);
                                                                 Button dismis = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                                                                 // The field is filled in with the current text, so
                                                                 // an untouched save writes the same value back.
                                                                 final EditText ingredientEdittext = (EditText) dialog.findViewById(R.id.edtingredientname);
                                                                 ingredientEdittext.setText(text);

                                                                 addbutton.setOnClickListener(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {

                                                                         String  ingredientTxt = ingredientEdittext.getText().toString();

                                                                         // As with subtitles, empty input closes the dialog
                                                                         // without changing the entry.
                                                                         if (!(ingredientTxt.length() == 0)) {

                                                                             HashMap<String, String> map = new HashMap<String, String>();
                                                                             map.put("type", "TEXT");
                                                                             map.put("amount", "");
                                                                             map.put("unit", "");
                                                                             map.put("ingredient", "");
                                                                             map.put("preperation", "");
                                                                             map.put("subtitle", "");
                                                                             map.put("text", ingredientTxt);
                                                                             FragmentCreateRecipe2.arrayList.remove(position);
                                                                             FragmentCreateRecipe2.arrayList.add(position,map);


                                                                         }
                                                                         notifyDataSetChanged();

                                                                         dialog.dismiss();
                                                                     }
                                                                 });

                                                                 dismis.setOnClickListener(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {
                                                                         dialog.dismiss();
                                                                     }
                                                                 });

                                                                 dialog.show();

                                                             }

                                                             // The dialogs return from show() at once, so this
                                                             // code runs before any dialog button is pressed. It
                                                             // reads the same, still unchanged entry and applies
                                                             // its values to this holder again. Saved edits reach
                                                             // the row through the notifyDataSetChanged calls in
                                                             // the save handlers instead.
                                                             HashMap hashmap2 = (HashMap) FragmentCreateRecipe2.arrayList.get(position);
                                                             String amount1 = hashmap2.get("amount").toString();
                                                             String unit1 = hashmap2.get("unit").toString();
                                                             String ingredient1 = hashmap2.get("ingredient").toString();
                                                             String preperation1 = hashmap2.get("preperation").toString();
                                                             String subtitle1 = hashmap2.get("subtitle").toString();
                                                             String text1 = hashmap2.get("text").toString();
                                                             if(amount1.equals(""))
                                                             {
                                                                 holder.amounttv.setVisibility(View.GONE);
                                                             }
                                                             else
                                                             {
                                                                 // The texts here come from the values read at the
                                                                 // start of the click. They match hashmap2's values,
                                                                 // because both reads take the same unchanged entry.
                                                                 holder.amounttv.setText(amount);
                                                                 holder.amounttv.setVisibility(View.VISIBLE);
                                                             }
                                                             if(unit1.equals(""))
                                                             {
                                                                 holder.unittv.setVisibility(View.GONE);
                                                             }
                                                             else
                                                             {
                                                                 holder.unittv.setText(unit);
                                                                 holder.unittv.setVisibility(View.VISIBLE);
                                                             }
                                                             if(ingredient1.equals(""))
                                                             {
                                                                 holder.ingredienttv.setVisibility(View.GONE);
                                                             }
                                                             else
                                                             {
                                                                 holder.ingredienttv.setText(ingredient);
                                                                 holder.ingredienttv.setVisibility(View.VISIBLE);
                                                             }
                                                             if(preperation1.equals(""))
                                                             {
                                                                 holder.prepertv.setVisibility(View.GONE);
                                                             }
                                                             else
                                                             {
                                                                 holder.prepertv.setText(", "+preperation);
                                                                 holder.prepertv.setVisibility(View.VISIBLE);
                                                             }
                                                             if(subtitle1.equals(""))
                                                             {
                                                                 holder.subtitletv.setVisibility(View.GONE);
                                                             }
                                                             else
                                                             {
                                                                 holder.subtitletv.setText(subtitle);
                                                                 holder.subtitletv.setVisibility(View.VISIBLE);
                                                             }

                                                             if(text1.equals(""))
                                                             {
                                                                 holder.texttv.setVisibility(View.GONE);
                                                             }
                                                             else
                                                             {
                                                                 holder.texttv.setText(text);
                                                                 holder.texttv.setVisibility(View.VISIBLE);
                                                             }
                                                             // Asks the RecyclerView to rebind every row against
                                                             // the list as it now stands.
                                                             notifyDataSetChanged();

                                                         }

                                                     });


        // The delete button asks for confirmation before removing the entry at the captured
        // position.
        holder.deleteButton.setOnClickListener(new
                                                       View.OnClickListener() {
                                                           public void onClick(View v) {

                                                               final SettingPopup settingPopup = new SettingPopup(mContext);
                                                               // PopupMsgAll receives the delete message, an alert
                                                               // icon, the yes and no labels and a callback. The
                                                               // removal happens only inside popupButtonCallback,
                                                               // so the list is unchanged until the popup calls it.
                                                               settingPopup.PopupMsgAll(mContext.getString(R.string.delete_ingredient),R.drawable.alert_delete_msg,mContext.getString(R.string.yes),mContext.getString(R.string.no), new PopupCallback() {
                                                                   @Override
                                                                   public void popupButtonCallback() {
                                                                       // The popup is released before the list is changed.
                                                                       settingPopup.release();
                                                                       FragmentCreateRecipe2.arrayList.remove(position);
                                                                       // Building and installing a new adapter makes the
                                                                       // RecyclerView bind every row again, so rows after
                                                                       // the removed one capture their shifted positions.
                                                                       // For example, deleting index 1 of four entries
                                                                       // moves the old entries 2 and 3 to indexes 1 and 2.
                                                                       // The new adapter reads the same static list, so it
                                                                       // shows the removal made just above.
                                                                       CreateRecipe2Adapter adapter = new CreateRecipe2Adapter(mContext,FragmentCreateRecipe2.arrayList,listView);
                                                                       listView.setAdapter(adapter);
                                                                   }
                                                               });
                                                           }
                                                       });

    }

    /**
     * Every position reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Returns the size of the same static list that onBindViewHolder indexes, so every
        // position the RecyclerView binds is within that list.
        return FragmentCreateRecipe2.arrayList.size();
    }
    /**
     * Holds the row's views so that each findViewById runs once per inflated row rather than on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout amoutLayout;
        TextView addButton,editButton,deleteButton,upTv,downTv,texttv,subtitletv,prepertv,ingredienttv,unittv,amounttv,typeIdentifier;

        public ViewHolder(View v) {
            super(v);

            amoutLayout = (LinearLayout) v.findViewById(R.id.amountlayout);
            typeIdentifier = (TextView) v.findViewById(R.id.typeIdentifier);
            amounttv = (TextView) v.findViewById(R.id.amounttv);
            unittv = (TextView) v.findViewById(R.id.unittv);
            ingredienttv = (TextView) v.findViewById(R.id.ingredienttv);
            prepertv = (TextView) v.findViewById(R.id.preparetiontv);
            subtitletv = (TextView) v.findViewById(R.id.subtitletv);
            texttv = (TextView) v.findViewById(R.id.texttv);
            // The edit and delete controls are TextViews used as buttons; onBindViewHolder
            // attaches their click listeners.
            editButton = (TextView) v.findViewById(R.id.editbtn);
            deleteButton = (TextView) v.findViewById(R.id.deletebtn);
            upTv = (TextView) v.findViewById(R.id.UprowTv);
            downTv = (TextView) v.findViewById(R.id.downrowTv);

        }

    }
}

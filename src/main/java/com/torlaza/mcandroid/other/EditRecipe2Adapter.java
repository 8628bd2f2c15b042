/*
 * Shows the rows of the recipe being edited in a RecyclerView and lets the user edit or delete
 * each one. Rows come from the static FragmentEditRecipe2.arrayList, whose maps hold seven string
 * keys: type, amount, unit, ingredient, preperation, subtitle and text. Each save or delete
 * changes that list and FragmentEditRecipe2.ingredientList at the same index, so the two lists
 * must stay equal in length and order. After a change, notifyDataSetChanged rebinds the rows,
 * which also renews the position that each row's click listeners hold. Editing opens a dialog
 * chosen by the row's type, and deleting goes through a confirmation popup.
 */
package com.torlaza.mcandroid.other;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.FragmentEditRecipe2;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row view is bound per entry of the static list. The adapter keeps no copy of the data, so
 * any code that changes that list changes what this adapter shows on the next bind.
 */
public class EditRecipe2Adapter extends RecyclerView.Adapter<EditRecipe2Adapter.ViewHolder> {
    Context mContext;
    /**
     * Holds the type of the last entry bound or clicked. onBindViewHolder and the edit click each
     * set it from their own entry before comparing it, so no reader depends on a value left by an
     * earlier call.
     */
    String type;
    /**
     * Supplies the context for inflation and the parent for onCreateViewHolder.
     */
    RecyclerView listView;

    /**
     * Only the context and the RecyclerView are stored, and arrayList is ignored. Row count and
     * row data both come from FragmentEditRecipe2.arrayList, so rows appear only for what that
     * static list holds.
     */
    public EditRecipe2Adapter(Context context, ArrayList arrayList, RecyclerView listView) {
        this.mContext = context;
        this.listView = listView;
    }

    /**
     * Returns 0 for every position, so the id does not tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reads the static list's size on every call, so entries added or removed elsewhere show up
     * once the adapter is notified.
     */
    public int getItemCount() {
        return FragmentEditRecipe2.arrayList.size();
    }

    public EditRecipe2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the RecyclerView as parent so the row's layout params resolve against it.
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(this.listView.getContext()).inflate(R.layout.createrecipe2_listrow, this.listView, false);
        return new EditRecipe2Adapter.ViewHolder(view);
    }

    public void onBindViewHolder(EditRecipe2Adapter.ViewHolder holder, int position) {
        // Every entry must hold all seven keys with non-null values, since get(...).toString()
        // throws NullPointerException for a missing key. Below, the literal string "null" is
        // treated like an empty value.
        HashMap<String, String> hashMap = (HashMap) FragmentEditRecipe2.arrayList.get(position);
        this.type = hashMap.get("type").toString();
        final String amount = hashMap.get("amount").toString();
        final String unit = hashMap.get("unit").toString();
        final String ingredient = hashMap.get("ingredient").toString();
        final String preparation = hashMap.get("preperation").toString();
        final String subtitle = hashMap.get("subtitle").toString();
        final String text = hashMap.get("text").toString();
        // Maps the stored type code to a label. A type other than these four leaves the label
        // unchanged, which on a recycled holder is still an earlier row's text.
        if (this.type.equals("INGREDIENT")) {
            holder.typeIdentifier.setText("Ingredient");
        }

        if (this.type.equals("RECIPE")) {
            holder.typeIdentifier.setText("Recipe");
        }

        if (this.type.equals("SUBTITLE")) {
            holder.typeIdentifier.setText("Subtitle");
        }

        if (this.type.equals("TEXT")) {
            holder.typeIdentifier.setText("Text");
        }

        // Amount is hidden when it is empty, "null" or "0". For example, amount "0" with unit "g"
        // shows only "g", while amount "2" shows "2".
        if (amount.equals("") || amount.equals("null") || amount.equals("0")) {
            holder.amounttv.setVisibility(View.GONE);
        } else {
            holder.amounttv.setText(amount);
            holder.amounttv.setVisibility(View.VISIBLE);
        }

        if (unit.equals("") || unit.equals("null")) {
            holder.unittv.setVisibility(View.GONE);
        } else {
            holder.unittv.setText(unit);
            holder.unittv.setVisibility(View.VISIBLE);
        }

        if (ingredient.equals("") || ingredient.equals("null")) {
            holder.ingredienttv.setVisibility(View.GONE);
        } else {
            holder.ingredienttv.setText(ingredient);
            holder.ingredienttv.setVisibility(View.VISIBLE);
        }

        // Preparation is shown inside ingredienttv, and prepertv is hidden in both branches. For
        // example, ingredient "flour" with preperation "sifted" gives "flour, sifted", and
        // ingredient "null" with preperation "sifted" gives "sifted". The arrayList key is spelled
        // "preperation" and must be read with that spelling.
        if (preparation.equals("") || preparation.equals("null")) {
            holder.prepertv.setVisibility(View.GONE);
        } else {
            holder.ingredienttv.setText((ingredient.equals("") || ingredient.equals("null")) ? preparation : ingredient + ", " + preparation);
            holder.ingredienttv.setVisibility(View.VISIBLE);
            holder.prepertv.setVisibility(View.GONE);
        }

        if (subtitle.equals("") || subtitle.equals("null")) {
            holder.subtitletv.setVisibility(View.GONE);
        } else {
            holder.subtitletv.setText(subtitle);
            holder.subtitletv.setVisibility(View.VISIBLE);
        }

        if (text.equals("") || text.equals("null")) {
            holder.texttv.setVisibility(View.GONE);
        } else {
            holder.texttv.setText(text);
            holder.texttv.setVisibility(View.VISIBLE);
        }

        // The listener keeps the position from this bind. Each save and delete calls
        // notifyDataSetChanged, which rebinds rows and gives their listeners new indices after the
        // list shifts.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                System.out.println();
                // Re-reads the entry when clicked, so the dialog starts from the current stored
                // values rather than those seen at bind time.
                final HashMap<String, String> hashMap = (HashMap) FragmentEditRecipe2.arrayList.get(position);
                EditRecipe2Adapter.this.type = hashMap.get("type").toString();
                String amount1 = hashMap.get("amount").toString();
                String unit1 = hashMap.get("unit").toString();
                String ingredient1 = hashMap.get("ingredient").toString();
                String preparation1 = hashMap.get("preperation").toString();
                String subtitle1 = hashMap.get("subtitle").toString();
                String text1 = hashMap.get("text").toString();
                // Each known type opens its own dialog. The four checks are exclusive, and no
                // dialog opens for any other type.
                if (EditRecipe2Adapter.this.type.equals("INGREDIENT")) {
                    final Dialog dialog = new Dialog(EditRecipe2Adapter.this.mContext);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.createrecipe_ingredientdialog);
                    // With setCancelable(false), a back press or an outside touch leaves the
                    // dialog open. It closes only through its cancel button or a successful save.
                    dialog.setCancelable(false);
                    ((TextView) dialog.findViewById(R.id.headertv)).setText("INGREDIENT");
                    Button addBtn = (Button) dialog.findViewById(R.id.btn_add);
                    Button cancelBtn = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                    final EditText amountEdt = (EditText) dialog.findViewById(R.id.edtAmount);
                    final EditText unitEdt = (EditText) dialog.findViewById(R.id.edtUnit);
                    final EditText ingredientEdt = (EditText) dialog.findViewById(R.id.edtingredientname);
                    final EditText preperationEdt = (EditText) dialog.findViewById(R.id.edtDescription);
                    // A stored "null" becomes an empty field, and for ingredients only an amount
                    // of "0" does too. This matches how onBindViewHolder hides those values.
                    if (amount1.equals("null") || amount1.equals("0")) {
                        amount1 = "";
                    }
                    if (unit1.equals("null")) {
                        unit1 = "";
                    }
                    if (ingredient1.equals("null")) {
                        ingredient1 = "";
                    }
                    if (preparation1.equals("null")) {
                        preparation1 = "";
                    }
                    amountEdt.setText(amount1);
                    // Each setSelection call puts the cursor after the prefilled text, so typing
                    // appends to the stored value.
                    amountEdt.setSelection(amountEdt.getText().toString().length());
                    unitEdt.setText(unit1);
                    unitEdt.setSelection(unitEdt.getText().toString().length());
                    ingredientEdt.setText(ingredient1);
                    ingredientEdt.setSelection(ingredientEdt.getText().toString().length());
                    preperationEdt.setText(preparation1);
                    preperationEdt.setSelection(preperationEdt.getText().toString().length());
                    final Dialog ingredientDialog = dialog;
                    addBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            String textAmount = amountEdt.getText().toString();
                            String textUnit = unitEdt.getText().toString();
                            String textIng = ingredientEdt.getText().toString();
                            String textProp = preperationEdt.getText().toString();
                            // At least one of the four fields must be non-empty to save. If all
                            // four are empty, the click does nothing and the dialog stays open.
                            if (textAmount.length() != 0 || textUnit.length() != 0 || textIng.length() != 0 || textProp.length() != 0) {
                                // Builds a fresh display entry with all seven keys and blank
                                // subtitle and text. A later bind can then call toString on every
                                // key without a null.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "INGREDIENT");
                                map.put("amount", textAmount);
                                map.put("unit", textUnit);
                                map.put("ingredient", textIng);
                                map.put("preperation", textProp);
                                map.put("subtitle", "");
                                map.put("text", "");
                                // Removing then adding at the same index replaces the entry in
                                // place. The other rows keep their indices and their pairing with
                                // ingredientList.
                                FragmentEditRecipe2.arrayList.remove(position);
                                FragmentEditRecipe2.arrayList.add(position, map);
                                // Builds the matching ingredientList entry. Its keys differ from
                                // arrayList's, and preparation is stored under "preparation" here,
                                // not "preperation".
                                HashMap hashMap1 = new HashMap<>();
                                hashMap1.put("ing_id", "1234");
                                hashMap1.put("ing_frac_amount", "");
                                hashMap1.put("ing_text", textIng);
                                hashMap1.put("ing_Unit", textUnit);
                                // ing_code marks the row kind in ingredientList. Ingredient and
                                // recipe rows use "I", subtitles use "S" and text rows use "T".
                                // Every edited entry gets the fixed ing_id "1234" and an empty
                                // ing_frac_amount, unless its amount is no number.
                                hashMap1.put("ing_code", "I");
                                // ing_amount is a number, as in the rows the recipe screen built.
                                FragmentEditRecipe2.putAmount(hashMap1, textAmount);
                                hashMap1.put("preparation", textProp);
                                // Replaces the ingredientList entry at the same index as the
                                // arrayList entry. ingredientList must already have an entry at
                                // that index, or remove throws IndexOutOfBoundsException.
                                FragmentEditRecipe2.ingredientList.remove(position);
                                FragmentEditRecipe2.ingredientList.add(position, hashMap1);
                                // Rebinds the rows so the edited values show and each row's
                                // listeners hold current positions. Only after that is the dialog
                                // closed.
                                EditRecipe2Adapter.this.notifyDataSetChanged();
                                ingredientDialog.dismiss();
                            }
                        }
                    });
                    // Cancel closes the dialog and discards the typed values, leaving both lists
                    // untouched.
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ingredientDialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                // Same flow as the ingredient branch, with the header "RECIPE" and type "RECIPE"
                // in the saved entry. Unlike that branch, an amount of "0" stays in the field.
                if (EditRecipe2Adapter.this.type.equals("RECIPE")) {
                    final Dialog dialog2 = new Dialog(EditRecipe2Adapter.this.mContext);
                    dialog2.requestWindowFeature(1);
                    dialog2.setContentView(R.layout.createrecipe_ingredientdialog);
                    dialog2.setCancelable(false);
                    ((TextView) dialog2.findViewById(R.id.headertv)).setText("RECIPE");
                    Button addBtn2 = (Button) dialog2.findViewById(R.id.btn_add);
                    Button cancelBtn2 = (Button) dialog2.findViewById(R.id.dialogButtonCancel);
                    final EditText amountEdt2 = (EditText) dialog2.findViewById(R.id.edtAmount);
                    final EditText unitEdt2 = (EditText) dialog2.findViewById(R.id.edtUnit);
                    final EditText ingredientEdt2 = (EditText) dialog2.findViewById(R.id.edtingredientname);
                    final EditText preperationEdt2 = (EditText) dialog2.findViewById(R.id.edtDescription);
                    if (amount1.equals("null")) {
                        amount1 = "";
                    }
                    if (unit1.equals("null")) {
                        unit1 = "";
                    }
                    if (ingredient1.equals("null")) {
                        ingredient1 = "";
                    }
                    if (preparation1.equals("null")) {
                        preparation1 = "";
                    }
                    amountEdt2.setText(amount1);
                    amountEdt2.setSelection(amountEdt2.getText().toString().length());
                    unitEdt2.setText(unit1);
                    unitEdt2.setSelection(unitEdt2.getText().toString().length());
                    ingredientEdt2.setText(ingredient1);
                    ingredientEdt2.setSelection(ingredientEdt2.getText().toString().length());
                    preperationEdt2.setText(preparation1);
                    preperationEdt2.setSelection(preperationEdt2.getText().toString().length());
                    final Dialog dialog = dialog2;
                    // Saving follows the same rules as the ingredient dialog: at least one
                    // non-empty field, the same index in both lists, then a rebind and dismiss.
                    addBtn2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            String textAmount2 = amountEdt2.getText().toString();
                            String textUnit2 = unitEdt2.getText().toString();
                            String textIng2 = ingredientEdt2.getText().toString();
                            String textProp = preperationEdt2.getText().toString();
                            if (textAmount2.length() != 0 || textUnit2.length() != 0 || textIng2.length() != 0 || textProp.length() != 0) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "RECIPE");
                                map.put("amount", textAmount2);
                                map.put("unit", textUnit2);
                                map.put("ingredient", textIng2);
                                map.put("preperation", textProp);
                                map.put("subtitle", "");
                                map.put("text", "");
                                FragmentEditRecipe2.arrayList.remove(position);
                                FragmentEditRecipe2.arrayList.add(position, map);
                                HashMap hashMap = new HashMap<>();
                                hashMap.put("ing_id", "1234");
                                hashMap.put("ing_frac_amount", "");
                                hashMap.put("ing_text", textIng2);
                                hashMap.put("ing_Unit", textUnit2);
                                hashMap.put("ing_code", "I");
                                FragmentEditRecipe2.putAmount(hashMap, textAmount2);
                                hashMap.put("preparation", textProp);
                                FragmentEditRecipe2.ingredientList.remove(position);
                                FragmentEditRecipe2.ingredientList.add(position, hashMap);
                                EditRecipe2Adapter.this.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }
                    });
                    cancelBtn2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog2.dismiss();
                        }
                    });
                    dialog2.show();
                }
                // Subtitle and text rows use the one-field dialog. Each fills only its own display
                // key and leaves the other six empty strings.
                if (EditRecipe2Adapter.this.type.equals("SUBTITLE")) {
                    final Dialog dialog3 = new Dialog(EditRecipe2Adapter.this.mContext);
                    dialog3.requestWindowFeature(1);
                    dialog3.setContentView(R.layout.createrecipe2_subtitledialog);
                    dialog3.setCancelable(false);
                    ((TextView) dialog3.findViewById(R.id.headertv)).setText("SUBTITLE");
                    Button button = (Button) dialog3.findViewById(R.id.btn_add);
                    Button cancelBtn3 = (Button) dialog3.findViewById(R.id.dialogButtonCancel);
                    final EditText subtitleEt = (EditText) dialog3.findViewById(R.id.edtingredientname);
                    subtitleEt.setText(subtitle1);
                    subtitleEt.setSelection(subtitleEt.getText().toString().length());
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            String textSubtitle = subtitleEt.getText().toString();
                            // An empty field saves nothing. Unlike the ingredient dialog, the
                            // click still refreshes and closes the dialog, so the entry stays as
                            // it was.
                            if (textSubtitle.length() != 0) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "SUBTITLE");
                                map.put("amount", "");
                                map.put("unit", "");
                                map.put("ingredient", "");
                                map.put("preperation", "");
                                map.put("subtitle", textSubtitle);
                                map.put("text", "");
                                FragmentEditRecipe2.arrayList.remove(position);
                                FragmentEditRecipe2.arrayList.add(position, map);
                                HashMap hashMap = new HashMap<>();
                                // ing_amount is stored as the Double 0.0 rather than a string, so
                                // this raw map mixes String and Double values.
                                double parseDouble = Double.parseDouble("0.0");
                                hashMap.put("ing_id", "1234");
                                hashMap.put("ing_frac_amount", "");
                                hashMap.put("ing_text", textSubtitle);
                                hashMap.put("ing_Unit", "");
                                hashMap.put("ing_code", "S");
                                hashMap.put("ing_amount", parseDouble);
                                hashMap.put("preparation", "");
                                FragmentEditRecipe2.ingredientList.remove(position);
                                FragmentEditRecipe2.ingredientList.add(position, hashMap);
                            }
                            EditRecipe2Adapter.this.notifyDataSetChanged();
                            dialog3.dismiss();
                        }
                    });
                    cancelBtn3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog3.dismiss();
                        }
                    });
                    dialog3.show();
                }
                // Mirrors the subtitle branch but writes the entry's text key and ing_code "T"
                // instead of "S".
                if (EditRecipe2Adapter.this.type.equals("TEXT")) {
                    final Dialog dialog4 = new Dialog(EditRecipe2Adapter.this.mContext);
                    dialog4.requestWindowFeature(1);
                    dialog4.setContentView(R.layout.createrecipe2_subtitledialog);
                    dialog4.setCancelable(false);
                    ((TextView) dialog4.findViewById(R.id.headertv)).setText("TEXT");
                    Button button2 = (Button) dialog4.findViewById(R.id.btn_add);
                    Button cancelBtn4 = (Button) dialog4.findViewById(R.id.dialogButtonCancel);
                    final EditText editTextEt = (EditText) dialog4.findViewById(R.id.edtingredientname);
                    editTextEt.setText(text1);
                    editTextEt.setSelection(editTextEt.getText().toString().length());
                    button2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            String textEdited = editTextEt.getText().toString();
                            // As with subtitles, an empty field leaves both lists unchanged but
                            // still closes the dialog.
                            if (textEdited.length() != 0) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "TEXT");
                                map.put("amount", "");
                                map.put("unit", "");
                                map.put("ingredient", "");
                                map.put("preperation", "");
                                map.put("subtitle", "");
                                map.put("text", textEdited);
                                FragmentEditRecipe2.arrayList.remove(position);
                                FragmentEditRecipe2.arrayList.add(position, map);
                                HashMap hashMap = new HashMap<>();
                                double parseDouble = Double.parseDouble("0.0");
                                hashMap.put("ing_id", "1234");
                                hashMap.put("ing_frac_amount", "");
                                hashMap.put("ing_text", textEdited);
                                hashMap.put("ing_Unit", "");
                                hashMap.put("ing_code", "T");
                                hashMap.put("ing_amount", parseDouble);
                                hashMap.put("preparation", "");
                                FragmentEditRecipe2.ingredientList.remove(position);
                                FragmentEditRecipe2.ingredientList.add(position, hashMap);
                            }
                            EditRecipe2Adapter.this.notifyDataSetChanged();
                            dialog4.dismiss();
                        }
                    });
                    cancelBtn4.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog4.dismiss();
                        }
                    });
                    dialog4.show();
                }
                // Dialog.show returns without waiting for input, so this block runs as soon as a
                // dialog opens. It reads the entry as it was before any save and writes the
                // click-time values, after the blanking above, into this holder's views.
                HashMap<String, String> hashMap2 = (HashMap) FragmentEditRecipe2.arrayList.get(position);
                String amountUpdated = hashMap2.get("amount").toString();
                String unitUpdated = hashMap2.get("unit").toString();
                String ingredientUpdated = hashMap2.get("ingredient").toString();
                String preperationUpdated = hashMap2.get("preperation").toString();
                String subtitleUpdated = hashMap2.get("subtitle").toString();
                String textUpdated = hashMap2.get("text").toString();
                // These checks test only for an empty string, unlike onBindViewHolder, which also
                // treats "null" (and "0" for the amount) as empty.
                if (amountUpdated.equals("")) {
                    holder.amounttv.setVisibility(View.GONE);
                } else {
                    holder.amounttv.setVisibility(View.VISIBLE);
                    holder.amounttv.setText(amount1);
                    // amountlayout is made visible here. Nothing in this adapter hides it again.
                    holder.amoutLayout.setVisibility(View.VISIBLE);
                }
                if (unitUpdated.equals("")) {
                    holder.unittv.setVisibility(View.GONE);
                } else {
                    holder.unittv.setText(unit1);
                    holder.unittv.setVisibility(View.VISIBLE);
                }
                if (ingredientUpdated.equals("")) {
                    holder.ingredienttv.setVisibility(View.GONE);
                } else {
                    holder.ingredienttv.setText(ingredient1);
                    holder.ingredienttv.setVisibility(View.VISIBLE);
                }
                if (preperationUpdated.equals("")) {
                    holder.prepertv.setVisibility(View.GONE);
                } else {
                    holder.prepertv.setText(preparation1);
                    holder.prepertv.setVisibility(View.VISIBLE);
                }
                if (subtitleUpdated.equals("")) {
                    holder.subtitletv.setVisibility(View.GONE);
                } else {
                    holder.subtitletv.setText(subtitle1);
                    holder.subtitletv.setVisibility(View.VISIBLE);
                }
                if (textUpdated.equals("")) {
                    holder.texttv.setVisibility(View.GONE);
                } else {
                    holder.texttv.setText(text1);
                    holder.texttv.setVisibility(View.VISIBLE);
                }
                // Triggers a rebind, after which onBindViewHolder sets these views again from the
                // lists.
                EditRecipe2Adapter.this.notifyDataSetChanged();
            }
        });
        // Asks for confirmation through SettingPopup with the delete_ingredient message and yes/no
        // labels, for every row type.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final SettingPopup popup = new SettingPopup(EditRecipe2Adapter.this.mContext);
                popup.PopupMsgAll(EditRecipe2Adapter.this.mContext.getString(R.string.delete_ingredient), R.drawable.alert_delete_msg, EditRecipe2Adapter.this.mContext.getString(R.string.yes), EditRecipe2Adapter.this.mContext.getString(R.string.no), new PopupCallback() {
                    // Nothing is removed until the popup invokes this callback. It releases the
                    // popup, then removes the entry at the row's bound position from both lists so
                    // they stay aligned, and rebinds so the later rows get shifted indices.
                    public void popupButtonCallback() {
                        popup.release();
                        FragmentEditRecipe2.arrayList.remove(position);
                        FragmentEditRecipe2.ingredientList.remove(position);
                        EditRecipe2Adapter.this.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Holds each row's views, looked up once when the holder is created. Binding and the edit
     * click then reuse these references instead of searching the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView addButton;
        TextView amounttv;
        LinearLayout amoutLayout;
        TextView deleteButton;
        TextView downTv;
        TextView editButton;
        TextView ingredienttv;
        TextView prepertv;
        TextView subtitletv;
        TextView texttv;
        TextView typeIdentifier;
        TextView unittv;
        TextView upTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // amoutLayout wraps the amount view. Only the edit click sets its visibility.
            this.amoutLayout = (LinearLayout) itemView.findViewById(R.id.amountlayout);
            this.amounttv = (TextView) itemView.findViewById(R.id.amounttv);
            this.unittv = (TextView) itemView.findViewById(R.id.unittv);
            this.ingredienttv = (TextView) itemView.findViewById(R.id.ingredienttv);
            this.prepertv = (TextView) itemView.findViewById(R.id.preparetiontv);
            this.subtitletv = (TextView) itemView.findViewById(R.id.subtitletv);
            this.texttv = (TextView) itemView.findViewById(R.id.texttv);
            this.editButton = (TextView) itemView.findViewById(R.id.editbtn);
            this.deleteButton = (TextView) itemView.findViewById(R.id.deletebtn);
            this.upTv = (TextView) itemView.findViewById(R.id.UprowTv);
            this.downTv = (TextView) itemView.findViewById(R.id.downrowTv);
            this.typeIdentifier = (TextView) itemView.findViewById(R.id.typeIdentifier);
        }
    }
}

/*
 * Shows the recipe items held in the static list FragmentCreateRecipe3.arrayList2 as RecyclerView
 * rows, and lets a row be edited or deleted in place. Each entry is a HashMap with string values
 * under type, amount, unit, ingredient, preperation, subtitle and text. Binding labels the row by
 * its type and hides each text field whose value is empty. The edit button opens a dialog only for
 * INSTRUCTIONS entries and replaces the entry at the same index. The delete button confirms
 * through SettingPopup, removes the entry and installs a fresh adapter on the RecyclerView.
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

import com.torlaza.mcandroid.FragmentCreateRecipe3;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateRecipe3Adapter extends RecyclerView.Adapter<CreateRecipe3Adapter.ViewHolder> {

    Context mContext;
    RecyclerView listView;
    SettingPopup settingPopup;
    /**
     * Holds the type of the last bound or clicked row; it is shared by all rows, so it reflects
     * only the most recent bind or click.
     */
    String type;
    /**
     * Set to position + 1 during binding to give a 1-based number for instruction labels.
     */
    int increment = 0;


    /**
     * array_list is not stored; row count and contents always come from
     * FragmentCreateRecipe3.arrayList2, so that list must be filled before the adapter is
     * attached. lv is kept as the parent for inflating rows and so the delete handler can swap
     * adapters on it.
     */
    public CreateRecipe3Adapter(Context context, ArrayList array_list, RecyclerView lv) {
        mContext = context;
        listView = lv;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with listView as parent but without attaching (false): layout params come from
        // the list, and the RecyclerView adds the row itself.
        View ve = LayoutInflater.from(listView.getContext()).inflate(R.layout.createrecipe3_listrow, listView, false);
        return new ViewHolder(ve);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A new SettingPopup is created on each bind and stored in the field; the delete handler
        // builds its own local popup instead.
        settingPopup = new SettingPopup(mContext);
        // Each value is read with toString(), so every map must hold all seven keys with non-null
        // values, or binding throws a NullPointerException.
        HashMap hm = (HashMap) FragmentCreateRecipe3.arrayList2.get(position);

        type = hm.get("type").toString();
        String amount = hm.get("amount").toString();
        String unit = hm.get("unit").toString();
        String ingredient = hm.get("ingredient").toString();
        String preperation = hm.get("preperation").toString();
        String subtitle = hm.get("subtitle").toString();
        String text = hm.get("text").toString();


        // Only the five known type strings set a label; any other type leaves whatever label the
        // recycled holder showed before.
        if (type.equals("INGREDIENT")) {
            holder.typeIdentifier.setText("Ingredient");
        }
        if (type.equals("RECIPE")) {
            holder.typeIdentifier.setText("Recipe");
        }
        if (type.equals("SUBTITLE")) {
            holder.typeIdentifier.setText("Subtitle");
        }
        if (type.equals("TEXT")) {
            holder.typeIdentifier.setText("Text");
        }
        // Numbers follow adapter position, not a count of instructions: an INSTRUCTIONS entry at
        // position 3 is labeled "Instructions 4" even if it is the first instruction.
        increment = position + 1;
        if (type.equals("INSTRUCTIONS")) {
            holder.typeIdentifier.setText("Instructions " + increment);
        }

        // GONE hides an empty field so it takes no space; the else branch must set VISIBLE again,
        // because a recycled holder may have been hidden by an earlier row.
        if (amount.equals("")) {
            holder.amounttv.setVisibility(View.GONE);
        } else {
            holder.amounttv.setText(amount);
            holder.amounttv.setVisibility(View.VISIBLE);
        }

        if (preperation.equals("")) {
            holder.prepertv.setVisibility(View.GONE);
        } else {
            // The leading ", " makes preparation read as a trailing clause after the ingredient,
            // as in "flour, sifted".
            holder.prepertv.setText(", " + preperation);
            holder.prepertv.setVisibility(View.VISIBLE);
        }

        if (unit.equals("")) {
            holder.unittv.setVisibility(View.GONE);
        } else {
            holder.unittv.setText(unit);
            holder.unittv.setVisibility(View.VISIBLE);
        }
        if (ingredient.equals("")) {
            holder.ingredienttv.setVisibility(View.GONE);
        } else {
            holder.ingredienttv.setText(ingredient);
            holder.ingredienttv.setVisibility(View.VISIBLE);
        }

        if (preperation.equals("")) {
            holder.prepertv.setVisibility(View.GONE);
        } else {
            holder.prepertv.setText(", " + preperation);
            holder.prepertv.setVisibility(View.VISIBLE);
        }

        if (subtitle.equals("")) {
            holder.subtitletv.setVisibility(View.GONE);
        } else {
            holder.subtitletv.setText(subtitle);
            holder.subtitletv.setVisibility(View.VISIBLE);
        }

        if (text.equals("")) {
            holder.texttv.setVisibility(View.GONE);
        } else {
            holder.texttv.setText(text);
            holder.texttv.setVisibility(View.VISIBLE);
        }


        // position is captured when the row is bound, so the handler acts on whichever entry sits
        // at that index when clicked.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println();
                HashMap hm1 = (HashMap) FragmentCreateRecipe3.arrayList2.get(position);
                type = hm1.get("type").toString();
                String amount = hm1.get("amount").toString();
                String unit = hm1.get("unit").toString();
                String ingredient = hm1.get("ingredient").toString();
                String preperation = hm1.get("preperation").toString();
                String subtitle = hm1.get("subtitle").toString();
                String text = hm1.get("text").toString();

                // Only INSTRUCTIONS rows get a dialog; for other types the click just re-applies
                // field visibility below.
                if (type.equals("INSTRUCTIONS")) {

                    // Reuses the subtitle dialog layout with its header relabeled; instruction
                    // text is stored under the subtitle key, so the field is prefilled from it.
                    // With setCancelable(false), back presses and outside taps do not close it,
                    // only the two buttons.
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.createrecipe2_subtitledialog);
                    dialog.setCancelable(false);

                    TextView headertv = (TextView) dialog.findViewById(R.id.headertv);
                    headertv.setText("Instructions");

                    Button buttoncancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                    Button buttonadd = (Button) dialog.findViewById(R.id.btn_add);
                    final EditText edtingredientname = (EditText) dialog.findViewById(R.id.edtingredientname);
                    edtingredientname.setText(subtitle);
                    buttonadd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String edtIngredientname = edtingredientname.getText().toString();

                            // Blank input leaves the entry unchanged, but the list is still
                            // refreshed and the dialog closed.
                            if (edtIngredientname.length() != 0) {


                                // Every key gets a value, empty where unused, because binding
                                // calls toString() on each key.
                                HashMap hm = new HashMap();
                                hm.put("type", "INSTRUCTIONS");
                                hm.put("amount", "");
                                hm.put("unit", "");
                                hm.put("ingredient", "");
                                hm.put("preperation", "");
                                hm.put("subtitle", edtIngredientname);
                                hm.put("text", "");


                                // Removing then adding at the same index replaces the entry in
                                // place, keeping the list size and every other row's position.
                                FragmentCreateRecipe3.arrayList2.remove(position);
                                FragmentCreateRecipe3.arrayList2.add(position, hm);

                            }
                            notifyDataSetChanged();
                            dialog.dismiss();


                        }
                    });

                    buttoncancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                        }
                    });


                    dialog.show();

                }
                // Runs as soon as dialog.show() returns, before anything is typed, so it shows the
                // entry as it was at click time. Visibility follows hm2, while the text set comes
                // from the strings read at the top of the handler.
                HashMap hm2 = (HashMap) FragmentCreateRecipe3.arrayList2.get(position);
                String amount2 = hm2.get("amount").toString();
                String unit2 = hm2.get("unit").toString();
                String ingredient2 = hm2.get("ingredient").toString();
                String preperation2 = hm2.get("preperation").toString();
                String subtitle2 = hm2.get("subtitle").toString();
                String text2 = hm2.get("text").toString();

                if (amount2.equals("")) {
                    holder.amounttv.setVisibility(View.GONE);
                } else {
                    holder.amounttv.setText(amount);
                    holder.amounttv.setVisibility(View.VISIBLE);
                }
                if (unit2.equals("")) {
                    holder.unittv.setVisibility(View.GONE);
                } else {
                    holder.unittv.setText(unit);
                    holder.unittv.setVisibility(View.VISIBLE);
                }
                if (ingredient2.equals("")) {
                    holder.ingredienttv.setVisibility(View.GONE);
                } else {
                    holder.ingredienttv.setText(ingredient);
                    holder.ingredienttv.setVisibility(View.VISIBLE);
                }
                if (preperation2.equals("")) {
                    holder.prepertv.setVisibility(View.GONE);
                } else {
                    holder.prepertv.setText(", " + preperation);
                    holder.prepertv.setVisibility(View.VISIBLE);
                }
                if (subtitle2.equals("")) {
                    holder.subtitletv.setVisibility(View.GONE);
                } else {
                    holder.subtitletv.setText(subtitle);
                    holder.subtitletv.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                }
                if (text2.equals("")) {
                    holder.texttv.setVisibility(View.GONE);
                } else {
                    holder.texttv.setText(text);
                    holder.texttv.setVisibility(View.VISIBLE);
                }
            }

        });


        // The entry is removed only inside the popup callback, after the user confirms.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SettingPopup settingPopup;
                settingPopup = new SettingPopup(mContext);


                settingPopup.PopupMsgAll(mContext.getString(R.string.delete_ingredient), R.drawable.alert_delete_msg,
                        mContext.getString(R.string.yes), mContext.getString(R.string.no)
                        , new PopupCallback() {
                            @Override
                            public void popupButtonCallback() {


                                settingPopup.release();

                                // Removal shifts each later entry down one index, which is why the
                                // rows must be rebound.
                                FragmentCreateRecipe3.arrayList2.remove(position);

                                // A new adapter rebuilds every row, so each click handler captures
                                // the shifted positions; the notifyDataSetChanged after it goes to
                                // this replaced adapter.
                                CreateRecipe3Adapter adapter = new CreateRecipe3Adapter(mContext, FragmentCreateRecipe3.arrayList2, listView);
                                listView.setAdapter(adapter);
                                notifyDataSetChanged();

                            }
                        });
            }
        });
    }

    /**
     * Returns 0 for every row; RecyclerView uses item ids only when stable ids are enabled, and
     * nothing shown enables them.
     */
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return FragmentCreateRecipe3.arrayList2.size();

    }

    /**
     * Looks up each row's views once when the row is inflated, so binding needs no findViewById
     * calls; editButton and deleteButton are TextViews that act as buttons.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView typeIdentifier, amounttv, unittv, ingredienttv, prepertv, subtitletv, texttv, editButton, deleteButton, upTv,
                downTv, addButton;
        LinearLayout amoutLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            amoutLayout = (LinearLayout) itemView.findViewById(R.id.amountlayout);
            typeIdentifier = (TextView) itemView.findViewById(R.id.typeIdentifier);
            amounttv = (TextView) itemView.findViewById(R.id.amounttv);
            unittv = (TextView) itemView.findViewById(R.id.unittv);
            ingredienttv = (TextView) itemView.findViewById(R.id.ingredienttv);
            prepertv = (TextView) itemView.findViewById(R.id.preparetiontv);
            subtitletv = (TextView) itemView.findViewById(R.id.subtitletv);
            texttv = (TextView) itemView.findViewById(R.id.texttv);
            editButton = (TextView) itemView.findViewById(R.id.editbtn);
            deleteButton = (TextView) itemView.findViewById(R.id.deletebtn);

            upTv = (TextView) itemView.findViewById(R.id.UprowTv);
            downTv = (TextView) itemView.findViewById(R.id.downrowTv);
        }
    }
}

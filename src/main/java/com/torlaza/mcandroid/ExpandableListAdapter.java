/*
 * Binds a list of HashMap rows (allDataList) to an ExpandableListView. Each row is one
 * shopping-item group, and each group has exactly one child that shows its coupon, recipe, cost
 * and store. getGroupView builds the header text from amount, unit and name, and wires the edit,
 * delete and checkbox clicks, each of which first checks Utils.isInternetAvailable. It derives
 * strike-through, background and checked state from the row's "have" and "status" keys and from
 * the Data object at the same position in dataList. Edit opens a dialog prefilled by btnEdit, and
 * delete opens a SettingPopup confirmation; both pass results to the callbacks set on the adapter.
 * onGroupExpanded collapses the previously expanded group, so at most one group is left open by
 * this adapter.
 */
package com.torlaza.mcandroid;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.interfaces.ShoppingItemCallback;
import com.torlaza.mcandroid.interfaces.ShoppingItemDeleteCallback;
import com.torlaza.mcandroid.other.Data;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ExpandableListAdapter extends BaseExpandableListAdapter{

    /**
     * Stays null until setCallbackListener is called; both notify methods check for null before
     * forwarding.
     */
    CallbackListener callbackListener = null;
    private Context _context;
    int groupPosition;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * Data objects read and written by the same group position as allDataList. The checkbox sets
     * their selected flag, and isSelected2 decides the header background.
     */
    public ArrayList<Data> dataList;
    /**
     * Untyped list whose elements are cast to HashMap. The keys read are amount, unit, name, Cost,
     * store, Recipe, Coupon, have and status.
     */
    public ArrayList allDataList;
    ExpandableListView listView;
    /**
     * Starts at 0, so the first expansion of any group other than 0 collapses group 0.
     */
    int lastExpandedGroupPosition;
    /**
     * One slot per row, sized when the adapter is built; 0 means no id has been recorded yet.
     * Positions added to allDataList later fall outside the array and are skipped by the length
     * check in getGroupView.
     */
    Integer[] idarray;
    /**
     * Reassigned on every getGroupView call, so it refers to the views of the most recently bound
     * header row. onGroupExpanded uses it as is.
     */
    ViewHolder holder;
    ShoppingItemCallback callback;
    ShoppingItemDeleteCallback deletecallback;

    /**
     * listDataHeader becomes allDataList, the row maps. idarray is filled explicitly because an
     * Integer array starts with nulls, and the unboxing comparison idarray[i]==0 in getGroupView
     * would throw on null.
     */
    public ExpandableListAdapter(Context context, ArrayList listDataHeader, ExpandableListView expList, ArrayList dataList) {
        this._context = context;
        this.dataList = dataList;
        this.allDataList=listDataHeader;
        this.listView=expList;
        idarray = new Integer[allDataList.size()];

        for (int i = 0; i < idarray.length; i++){
            idarray[i]=0;
        }
    }

    /**
     * Receives the dialog's EditTexts and the position when Update is pressed in the edit popup.
     */
    public void setOnEditCategoryClickListener(ShoppingItemCallback callback) {
        // Storing the Listener as a class attribute
        this.callback = callback;
    }

    /**
     * Receives the group position once the delete confirmation's button callback fires.
     */
    public void setOnDeleteShoppingClickListener(ShoppingItemDeleteCallback deletecallback) {
        // Storing the Listener as a class attribute
        this.deletecallback = deletecallback;
    }

    /**
     * childPosition is ignored: each group has a single child that displays more fields of the
     * same row map, so the group's map is returned.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return allDataList.get(groupPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    /**
     * No ViewHolder is used here, so the four TextViews are looked up again on every bind. Coupon,
     * Recipe and store are shown as they are unless their value equals "null" or "0.0", in which
     * case the field is blanked.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_child_layout, null);
        }

        TextView amountTv=(TextView)convertView.findViewById(R.id.amountTv);
        TextView unitTv=(TextView)convertView.findViewById(R.id.unitTv);
        TextView costTv=(TextView)convertView.findViewById(R.id.costTv);
        TextView storeTv=(TextView)convertView.findViewById(R.id.storeTv);

        // If a key is missing, get returns null and the following equals call throws. The outer
        // catch then ends the bind, and fields not yet set keep whatever the reused view showed
        // last.
        final HashMap groupData = (HashMap) getChild(groupPosition, childPosition);
        try {
            if ((!groupData.get("Coupon").equals("null")) && (!groupData.get("Coupon").equals("0.0"))){
                amountTv.setText(groupData.get("Coupon").toString());
            }
            else {
                amountTv.setText("");
            }

            if ((!groupData.get("Recipe").equals("null")) && (!groupData.get("Recipe").equals("0.0"))){
                unitTv.setText(groupData.get("Recipe").toString());
            }
            else {
                unitTv.setText("");
            }

            // Cost is parsed and rounded half-up to two decimals, so "3.456" shows as 3.46 and "2"
            // as 2.00.
            if ((!groupData.get("Cost").equals("null")) && (!groupData.get("Cost").toString().equalsIgnoreCase("0.0"))) {
                BigDecimal newRounded=null;
                try{
                    double d=Double.parseDouble(groupData.get("Cost").toString());

                    newRounded = BigDecimal.valueOf(d);
                    newRounded = newRounded.setScale(2,BigDecimal.ROUND_HALF_UP);

                    costTv.setText(""+newRounded);
                }catch (Exception e){

                    // newRounded is still null only when parsing failed before setText, so the
                    // field is cleared rather than left with stale text.
                    if(newRounded==null) {
                        costTv.setText("");
                    }

                }
            }
            else {
                costTv.setText("");
            }

            if ((!groupData.get("store").equals("null")) && (!groupData.get("store").equals("0.0"))){
                storeTv.setText(groupData.get("store").toString());
            }
            else {
                storeTv.setText("");
            }
        }

        catch (Exception e){

        }

        return convertView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };


    /**
     * Every group has exactly one child, the detail row built by getChildView.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return allDataList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return allDataList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final HashMap groupData = (HashMap) getGroup(groupPosition);

        // Resetting holder here keeps the shared field from pointing at another row's views if
        // this bind fails part way.
        holder=null;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_parent_layout, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.titlecheckbox);
            // A focusable CheckBox inside a list row would take the row's touch events; making it
            // non-focusable lets taps on the header still expand and collapse the group.
            holder.checkBox.setFocusable(false);
            holder.lblListHeader = (TextView) convertView
                    .findViewById(R.id.titleTv);

            holder.headerlayout = (RelativeLayout) convertView
                    .findViewById(R.id.headerLayout);

            holder.parentlayout = (RelativeLayout) convertView
                    .findViewById(R.id.parentlayout);

            holder.btn_edit = (ImageButton) convertView
                    .findViewById(R.id.btn_edit);
            holder.btn_delete = (ImageButton) convertView
                    .findViewById(R.id.btn_delete);
            // The tag carries the ViewHolder, so recycled views skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Delete visibility follows connectivity only at bind time; edit stays visible but checks
        // connectivity again when tapped.
        if (Utils.isInternetAvailable(_context)) {
            holder.btn_delete.setVisibility(View.VISIBLE);
        } else {
            holder.btn_delete.setVisibility(View.GONE);
        }

        // on Edit shoppingItem click Listener
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternetAvailable(_context)) {
                    // The inner callback forwards to the adapter's callback field when Update is
                    // pressed. Because the field is read at that moment, a listener set after
                    // binding still receives the result.
                    shoppingItemPopup(_context, groupPosition, _context.getString(R.string.edit_ur_new_shopping_list), new ShoppingItemCallback() {
                        @Override
                        public void editShoppigItemCallBack(EditText edt_amount, EditText edt_unit, EditText edit_edt_item, EditText edt_cost, EditText edt_store, EditText edt_recipe, EditText edt_coupon, int position) {
                            if (callback != null) {
                                callback.editShoppigItemCallBack(edt_amount, edt_unit, edit_edt_item, edt_cost, edt_store, edt_recipe, edt_coupon, position);
                            }
                        }
                    });
                } else {
                    new SettingPopup(_context).alertDialog(_context.getResources().getString(R.string.need_online_access));
                }
            }
        });

        // on delete shopping click listener
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternetAvailable(_context)) {
                    // The position and the yes and no labels go to SettingPopup; deletecallback
                    // runs only when SettingPopup calls popupButtonCallback.
                    new SettingPopup(_context).PopupMsgAll(_context.getString(R.string.are_ur_wantto_to_delete_this_shopping_item), groupPosition, R.drawable.alert_delete_msg, (_context.getString(R.string.yes)), (_context.getString(R.string.no)), new PopupCallback() {
                        @Override
                        public void popupButtonCallback() {
                            if (deletecallback != null) {
                                deletecallback.deleteShoppingItemDelete(groupPosition);

                            }
                        }
                    });
                } else {
                    new SettingPopup(_context).alertDialog(_context.getResources().getString(R.string.need_online_access));
                }
            }
        });

        // Numeric amounts are normalised: they are formatted to three decimals with Locale.US and
        // no grouping, then passed back through Double. For example, "3" becomes "3.000", then
        // "3.0", and the split below turns it into "3". "2.500" becomes "2.5" and stays that way.
        // Amounts containing "/" such as "1/2" are shown as typed.
        String amount = groupData.get("amount").toString();
        if (amount.length()>0 && !amount.equals("null") && !amount.equals(" ") &&! amount.contains("/")) {

            Double ing_amount_no = Double.parseDouble(amount);
            NumberFormat nf = new DecimalFormat("#,###,###,##0.000", DecimalFormatSymbols.getInstance(Locale.US));
            nf.setGroupingUsed(false);


            Log.d("ing_amount_no",""+ing_amount_no);
            amount = nf.format(ing_amount_no);
            Double d = new Double(amount);
            amount= (Double.toString(d));

            if (amount.contains(".")) {

                // Splits on runs of dots, so separated[1] is the fraction digits; a fraction that
                // parses to 0 is dropped.
                String[] separated = amount.split("[\\.]+");
                String seg2 = separated[1];
                if (Integer.parseInt(seg2) == 0 ) {
                    amount = separated[0];
                }
            }

        }
        String unit = groupData.get("unit").toString();
        String name = groupData.get("name").toString();
        unit = unit.replace("null", "");
        amount = amount.replace("null", "");
        // ".00" is removed before ".0" so that "1.00" becomes "1". In the opposite order it would
        // become "10".
        name = name.replace("null", "").replace(".00", "").replace(".0", "");

        if(unit.equals("null")){
            unit="";
        }

        // A zero amount is blanked so the header does not start with "0".
        if(amount.equals("0.0") || amount.equals("0") || amount.equals("null")){
            amount="";
        }


        // An empty amount or unit still leaves its space, for example "  Rice". The trim below is
        // used only to decide whether the row is blank.
        String allstr = amount +" "+ unit +" "+ name;
        holder.lblListHeader.setText(allstr);

        // A header with no amount, unit or name hides its whole header layout.
        if(holder.lblListHeader.getText().toString().trim().equalsIgnoreCase("")){
            holder.headerlayout.setVisibility(View.GONE);
        }else{
            holder.headerlayout.setVisibility(View.VISIBLE);
        }


        if(idarray.length>groupPosition) {
            int i_id = holder.lblListHeader.getId();
            Integer e_id = new Integer(i_id);

            // Only the first bind of a position records the header TextView id; later binds of
            // recycled views keep the first value.
            if (idarray[groupPosition]==0) {
                idarray[groupPosition] = e_id;
            }
        }
        // Online, a tick updates dataList and the static MyShoppingListItem.checkBox flag, then
        // reports the position through notifyItemCheckChanged. Offline, the box is disabled and
        // unchecked, and a notice is shown instead.
        final ViewHolder rowHolder = holder;
        // Re-enabled on every bind because an offline tap disables the box, and the recycled view
        // may now show another row.
        rowHolder.checkBox.setEnabled(true);
        rowHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternetAvailable(_context)) {
                    rowHolder.checkBox.setEnabled(true);
                    // If dataList has no element at this position, get throws. The catch then
                    // skips the flag update and both notifications.
                    try {
                        CheckBox cb = (CheckBox) view;
                        if (cb.isChecked()) {
                            //to update "dataList" when press checkbox with internet
                            dataList.get(groupPosition).setSelected(true);
                            MyShoppingListItem.checkBox = true;
                            rowHolder.lblListHeader.setPaintFlags(rowHolder.lblListHeader.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        } else {

                            //to update "dataList" when press checkbox with internet
                            dataList.get(groupPosition).setSelected(false);
                            MyShoppingListItem.checkBox = false;
                        }

                        // notifyDataSetChanged makes the list rebind, so the blocks below then
                        // recompute paint and checked state from allDataList and dataList.
                        notifyItemCheckChanged(groupPosition);
                        //to update "allDataList" when press checkbox with internet
                        notifyDataSetChanged();
                    }
                    catch (Exception e){
                  }

                } else {
                    rowHolder.checkBox.setEnabled(false);
                    rowHolder.checkBox.setChecked(false);
                    new SettingPopup(_context).alertDialog(_context.getResources().getString(R.string.need_online_access));
                }
            }
        });

        try{
            // If "have" is present it decides strike-through and highlight for the row. Otherwise
            // a "status" of "true" applies strike-through, and any other status resets the paint
            // flags to 0.
            HashMap db = (HashMap) allDataList.get(groupPosition);
            if (db.containsKey("have")) {
                if (!db.get("have").equals("") && db.get("have").equals("true")) {
                    holder.headerlayout.setBackgroundResource(R.drawable.selecthover);
                    holder.lblListHeader.setPaintFlags(holder.lblListHeader.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    notifyDataSetChanged();


                } else {
                    // setBackground exists from API 16 (JELLY_BEAN); older devices use the
                    // deprecated setBackgroundDrawable.
                    if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        holder.headerlayout.setBackground(null);
                    }
                    else {
                        holder.headerlayout.setBackgroundDrawable(null);
                    }
                    // Unticked "have" rows get bold text and zero paint flags, which clears any
                    // strike-through left on a recycled view.
                    holder.lblListHeader.setTypeface(null, Typeface.BOLD);
                    holder.lblListHeader.setPaintFlags(0);

                }
            }else if(db.containsKey("status")){
                if (!db.get("status").equals("") && db.get("status").equals("true")) {
                    holder.lblListHeader.setPaintFlags(holder.lblListHeader.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    notifyDataSetChanged();
                } else {
                    holder.lblListHeader.setPaintFlags(0);
                }
                holder.lblListHeader.setTypeface(null, Typeface.BOLD);


            }

        }catch (Exception c){}


        // This block runs after the "have" block, so its background choice replaces the one set
        // there: selecthover only when isSelected2 is true, otherwise no background.
        try{
            if ((dataList!=null)&&(dataList.size() >0) && dataList.get(groupPosition).isSelected2()) {
                holder.headerlayout.setBackgroundResource(R.drawable.selecthover);
            }
            else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.headerlayout.setBackground(null);
                } else {

                    holder.headerlayout.setBackgroundDrawable(null);
                }
            }

        }catch (Exception e){}

        // Online, the box follows "have" equal to "true", and rows without that key keep the box
        // state they already had. Offline, it follows "status" equal to "1", a ticked offline row
        // is also struck through, and a missing "status" key throws into the empty catch.
        try{
            HashMap db = (HashMap) allDataList.get(groupPosition);
            if (Utils.isInternetAvailable(_context)) {
                if (db.containsKey("have")) {
                    if (!db.get("have").equals("") && db.get("have").equals("true")) {
                        holder.checkBox.setChecked(true);

                    } else {


                        holder.checkBox.setChecked(false);

                    }
                }
            }else {

                if (!db.get("status").equals("") && db.get("status").equals("1")) {
                    holder.checkBox.setChecked(true);

                    holder.lblListHeader.setPaintFlags(holder.lblListHeader.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                } else {

                    holder.checkBox.setChecked(false);

                    notifyDataSetChanged();
                }

            }
        }catch(Exception e){}

        // Expanded headers use the edit3 and delete3 icons, the red1 background and white text.
        // Collapsed headers use edit1, delete1, light_grey and black.
        if (isExpanded){
            holder.btn_edit.setImageResource(R.drawable.btn_edit3);
            holder.btn_delete.setImageResource(R.drawable.btn_delete3);
            holder.parentlayout.setBackgroundColor(ContextCompat.getColor(_context,R.color.red1));
            holder.lblListHeader.setTextColor(Color.WHITE);
        }else{
            holder.btn_edit.setImageResource(R.drawable.btn_edit1);
            holder.btn_delete.setImageResource(R.drawable.btn_delete1);
            holder.parentlayout.setBackgroundColor(ContextCompat.getColor(_context,R.color.light_grey));
            holder.lblListHeader.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition){

        // The reset styling goes to the views in the shared holder field, which belong to the last
        // bound row and not necessarily to groupPosition.
        if(!(listView.isGroupExpanded(groupPosition))){
            holder.btn_edit.setImageResource(R.drawable.btn_edit1);
            holder.btn_delete.setImageResource(R.drawable.btn_delete1);
            holder.parentlayout.setBackgroundColor(ContextCompat.getColor(_context,R.color.light_grey));
        }



        // Expanding group 3 after group 1 collapses 1 and records 3. Expanding the already
        // recorded group collapses nothing. A negative position is only passed to collapseGroup.
        if(groupPosition>=0) {
            if (groupPosition != lastExpandedGroupPosition) {
                listView.collapseGroup(lastExpandedGroupPosition);
                lastExpandedGroupPosition = groupPosition;
            }
            super.onGroupExpanded(groupPosition);
            lastExpandedGroupPosition = groupPosition;
        }
        else{
            listView.collapseGroup(groupPosition);
        }

    }

    /**
     * Caches one header row's views; it is stored as the row view's tag in getGroupView.
     */
    public static class ViewHolder {
        TextView lblListHeader;
        public ImageButton btn_edit;
        public ImageButton btn_delete;
        CheckBox checkBox;
        RelativeLayout headerlayout;
        public RelativeLayout parentlayout;
    }

    /**
     * Listener for checkbox events. onItemCheckChanged receives the group position when a box is ticked
     * or unticked online.
     */
    public interface CallbackListener {
        void onItemLongPressed(String name);
        void onItemCheckChanged(int position);
    }
    public void setCallbackListener(CallbackListener callback){
        this.callbackListener=callback;
    }

    /**
     * Forwards a long-pressed row's name to the listener set through setCallbackListener. When no listener is
     * set, only the log line is written.
     */
    public void notifyItemLongPressed(String name) {

        Log.e("TEST","POSITION PRESSED IN EXPANDABLE ADAPTER CHECKED 1"+name);


        if (callbackListener != null ) {
            callbackListener.onItemLongPressed(name);
        }

    }

    /**
     * Logs at error level under the tag TEST. It is called only from the online branch of the
     * checkbox listener, before notifyDataSetChanged.
     */
    public void notifyItemCheckChanged(int position) {

        Log.e("TEST","POSITION PRESSED IN EXPANDABLE ADAPTER CHECKED 2"+position);

        if (callbackListener != null ) {
            callbackListener.onItemCheckChanged(position);
        }

    }



    // method to show shoppingItemPopup
    public void shoppingItemPopup(Context context, final int position, String msg, final ShoppingItemCallback callback) {
        // The title feature is removed and the window background is made transparent, so only the
        // popup_shopingitem layout is drawn. msg becomes the title text, and btnEdit fills the
        // fields before the dialog is shown.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_shopingitem);

        final EditText edt_amount = (EditText) dialog.findViewById(R.id.edt_amount);
        final EditText edt_unit = (EditText) dialog.findViewById(R.id.edt_unit);
        final EditText edit_edt_item = (EditText) dialog.findViewById(R.id.edit_edt_item);
        final EditText edt_cost = (EditText) dialog.findViewById(R.id.edt_cost);
        final EditText edt_store = (EditText) dialog.findViewById(R.id.edt_store);
        final EditText edt_recipe = (EditText) dialog.findViewById(R.id.edt_recipe);
        final EditText edt_coupon = (EditText) dialog.findViewById(R.id.edt_coupon);

        ConfigFIle.setCursorColor(edt_amount);
        ConfigFIle.setCursorColor(edt_unit);
        ConfigFIle.setCursorColor(edit_edt_item);
        ConfigFIle.setCursorColor(edt_cost);
        ConfigFIle.setCursorColor(edt_store);
        ConfigFIle.setCursorColor(edt_recipe);
        ConfigFIle.setCursorColor(edt_coupon);

        TextView messageTv = (TextView) dialog.findViewById(R.id.title);
        messageTv.setText(msg);
        Button btnUpdate = (Button) dialog.findViewById(R.id.btnUpdate);
        Button btnCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        btnEdit(position, edit_edt_item, edt_amount, edt_unit, edt_cost, edt_store, edt_recipe, edt_coupon);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. The callback receives the
                // EditText objects themselves, so it reads their text after the dismiss.
                dialog.dismiss();
                if (callback != null) {
                    callback.editShoppigItemCallBack(edt_amount, edt_unit, edit_edt_item, edt_cost, edt_store, edt_recipe, edt_coupon, position);
                }


            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Copies one row map into the edit fields. Each field is blanked when its value is "null" or
     * "0.0". A missing key makes toString throw, and this method has no catch of its own.
     */
    void btnEdit(final int position, EditText newItemEdt, EditText amountEdt, EditText unitEdt, EditText costEdt, EditText storeEdt, EditText editText_recipe, EditText editText_coupon) {
        HashMap groupData = (HashMap) allDataList.get(position);
        if ((!groupData.get("name").toString().equals("null")) && (!groupData.get("name").toString().equals("0.0"))) {
            newItemEdt.setText(groupData.get("name").toString());
        } else {
            newItemEdt.setText("");
        }

        if ((!groupData.get("amount").toString().equals("null")) && (!groupData.get("amount").toString().equals("0.0"))) {
            String amount = groupData.get("amount").toString();
            // Whole amounts lose their fraction, so "2.0" becomes "2". Otherwise one trailing zero
            // is removed: "2.50" becomes "2.5", and "1.500" becomes "1.50". Amounts without a dot,
            // such as "1/2", are left unchanged.
            if (amount.contains(".")) {
                String[] separated = amount.split("[\\.]+");
                String seg2 = separated[1];

                if (Integer.parseInt(seg2) == 0) {
                    amount = separated[0];


                } else if (amount.endsWith("0")) {
                    amount = amount.substring(0, amount.length() - 1);

                }
            }

            amountEdt.setText(amount);


        } else {
            amountEdt.setText("");
        }

        if ((!groupData.get("unit").toString().equals("null")) && (!groupData.get("unit").toString().equals("0.0"))) {
            unitEdt.setText(groupData.get("unit").toString());
        } else {
            unitEdt.setText("");
        }

        if ((!groupData.get("Cost").toString().equals("null")) && (!groupData.get("Cost").toString().equals("0.0"))) {
            costEdt.setText(groupData.get("Cost").toString());
        } else {
            costEdt.setText("");
        }
        if ((!groupData.get("store").toString().equals("null")) && (!groupData.get("store").toString().equals("0.0"))) {
            storeEdt.setText(groupData.get("store").toString());
        } else {
            storeEdt.setText("");
        }

        if ((!groupData.get("Recipe").toString().equals("null")) && (!groupData.get("Recipe").toString().equals("0.0"))) {
            editText_recipe.setText(groupData.get("Recipe").toString());
        } else {
            editText_recipe.setText("");
        }

        if ((!groupData.get("Coupon").toString().equals("null")) && (!groupData.get("Coupon").toString().equals("0.0"))) {
            editText_coupon.setText(groupData.get("Coupon").toString());
        } else {
            editText_coupon.setText("");
        }
    }

}

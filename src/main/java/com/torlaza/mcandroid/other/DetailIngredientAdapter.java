/*
 * Turns ingredient maps into single display lines such as "1.5 cup flour, sifted". Each map
 * supplies a Double under ing_amount and strings under ing_frac_amount, ing_Unit, ing_text and
 * preparation; the literal text "null" marks an absent value. getView rounds the decimal amount,
 * then picks one format: decimal amount with or without a unit, no amount at all, or the fraction
 * string with or without a unit. The list is kept by reference, and rows are reused through
 * convertView.
 */
package com.torlaza.mcandroid.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlaza.mcandroid.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DetailIngredientAdapter extends BaseAdapter {

    Context mContext;
    ArrayList arrayList;


    public DetailIngredientAdapter(Context context,ArrayList array) {
        mContext = context;
         arrayList = array;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.detail_listrow, null);
        }

        TextView tv = (TextView) view.findViewById(R.id.tv_name);

        HashMap hmp = (HashMap) arrayList.get(i);
        // The cast and unboxing throw if ing_amount is missing or not a Double, so every map needs
        // a numeric amount.
        double ingamount = (Double) hmp.get("ing_amount");

        try {
            double dd = ingamount;
            // Rounds to two decimals by formatting and parsing back: 1.256 becomes "1.26" and then
            // 1.26. The same format reads the text back, so grouping and the locale's decimal
            // separator parse correctly.
            DecimalFormat twoDForm = new DecimalFormat("#,###,###,##0.00");
            double ddd = twoDForm.parse(twoDForm.format(dd)).doubleValue();
            ingamount = ddd;
        } catch(Exception e) { }
        String fracamount = (String) hmp.get("ing_frac_amount");
        String ingunit = (String) hmp.get("ing_Unit");
        String  ingtext= (String) hmp.get("ing_text");
        String  preparation= (String) hmp.get("preparation");

        // "null" and empty preparation both become empty, which drops the ", " clause from the
        // line.
        if(preparation.equals("null")){
            preparation="";
        }else if(preparation.length()==0){
            preparation="";
        }

        // A nonzero decimal amount always wins, and the fraction string is then ignored; for
        // example, amount 2.0 with unit "cup" and text "milk" gives "2 cup milk".
        if(!(ingunit.equals("null")) && ingamount!= 0){

            String am = Double.toString(ingamount);
            // Drops the ".0" of whole numbers: 2.0 becomes "2", while 2.5 stays "2.5".
            if(am.endsWith(".0")) {
                am = am.replace(".0", "");
            }

            if(!preparation.equals("")){
                tv.setText(am +" " + ingunit +" "+ingtext +", "+ preparation );
            }else{
                tv.setText(am +" " + ingunit +" "+ingtext );
            }

        }else if((ingunit.equals("null")) && ingamount!= 0){

            String am = Double.toString(ingamount);
            if(am.endsWith(".0")){
                am = am.replace(".0","");
            }
            if(!preparation.equals("")){
                tv.setText(am + " " + ingtext +", "+ preparation );
            }else{
                tv.setText(am + " " + ingtext);
            }
        }else if(fracamount.equals("null") && ingamount ==0 ){
            if(ingunit.equals("null")){
                if(!preparation.equals("")){
                    tv.setText(ingtext +", "+ preparation );
                }else{
                    tv.setText(ingtext);
                }
            } else if (ingunit.equals("")) {
                if(!preparation.equals("")){
                    tv.setText(ingtext +", "+ preparation );
                }else{
                    tv.setText(ingtext);
                }
            } else{
                if(!preparation.equals("")){
                    tv.setText(ingunit +" "+ingtext +", "+ preparation);

                }else{
                    tv.setText(ingunit +" "+ingtext);
                }
            }

        }else if(!ingunit.equals("null") && !fracamount.equals("null")){

            if(!preparation.equals("")){
                tv.setText(fracamount +" " + ingunit +" "+ingtext +", "+ preparation );
            }else{

                tv.setText(fracamount +" " + ingunit +" "+ingtext );
            }

        }else if((ingunit.equals("null")) && !fracamount.equals("null")){
            if(!preparation.equals("")){
                tv.setText(fracamount + " " + ingtext +", "+ preparation );
            }else{

                tv.setText(fracamount + " " + ingtext);
            }
        }

        return view;
    }
}

/*
 * Callback handing back seven EditText fields and a list position when a shopping item is edited.
 */
package com.torlaza.mcandroid.interfaces;

import android.widget.EditText;

public interface ShoppingItemCallback {
    public void editShoppigItemCallBack(EditText editText, EditText editText2, EditText editText3
            , EditText editText4, EditText editText5, EditText editText6, EditText editText7, int position);
}

/*
 * Callbacks for a popup with three text fields: one receives the fields on button press, the other
 * receives the Dialog on close.
 */
package com.torlaza.mcandroid.interfaces;

import android.app.Dialog;
import android.widget.EditText;

public interface PopupMultiEditTextCallback {
    public void popupButtonCallback(EditText editText1, EditText editText2, EditText editText3);

    public void popupCloseCallback(Dialog popup);
}

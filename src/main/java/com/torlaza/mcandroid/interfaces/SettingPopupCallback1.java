/*
 * Single-field button callback, plus a close callback that receives the Dialog.
 */
package com.torlaza.mcandroid.interfaces;

import android.app.Dialog;
import android.widget.EditText;

public interface SettingPopupCallback1 {
    public void popupButtonCallback(EditText editText);

    public void popupCloseCallback(Dialog popup);
}

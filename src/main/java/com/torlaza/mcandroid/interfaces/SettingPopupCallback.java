/*
 * Callback receiving a popup's EditText when its button is pressed.
 */
package com.torlaza.mcandroid.interfaces;

import android.widget.EditText;

public interface SettingPopupCallback {
    public void popupButtonCallback(EditText editText);
}

/*
 * Single no-argument callback that a popup invokes when its button is pressed.
 */
package com.torlaza.mcandroid.interfaces;

public interface PopupCallback {
    public void popupButtonCallback();
}

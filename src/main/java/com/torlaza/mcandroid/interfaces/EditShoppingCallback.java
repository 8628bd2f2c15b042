/*
 * Edit and delete callbacks, each given the selected shopping position and an id string.
 */
package com.torlaza.mcandroid.interfaces;

public interface EditShoppingCallback {
    public void editShopping(int selecetdShoppingPos, String editId);

    public void deleteShopping(int selecetdShoppingPos, String editId);
}

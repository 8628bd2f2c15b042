/*
 * Callback passing the list position of a shopping item to delete.
 */
package com.torlaza.mcandroid.interfaces;

public interface ShoppingItemDeleteCallback {
    public void deleteShoppingItemDelete(int position);
}

package com.torlaza.mcandroid.other;

/**
 * Holds the listener type that ExpListAdapterHistry declares.
 */
public class MyShoppingListItemAdapter {

    public interface CallbackListener {
    }
}

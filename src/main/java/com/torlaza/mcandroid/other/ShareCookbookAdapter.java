package com.torlaza.mcandroid.other;

import android.content.Context;

import java.util.ArrayList;

/**
 * Cookbook names to share into, one row each as CreateRecipeListAdapter shows them; the list view
 * handles the clicks.
 */
public class ShareCookbookAdapter extends CreateRecipeListAdapter {

    public ShareCookbookAdapter(Context context, ArrayList<String> names) {
        super(context, names);
    }
}

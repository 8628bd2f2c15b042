/*
 * Callback pair for editing or deleting a category, both without arguments.
 */
package com.torlaza.mcandroid.interfaces;

public interface EditCategoryCallback {
    public void editCategory();

    public void deleteCategory();
}

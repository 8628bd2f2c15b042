package com.torlaza.mcandroid;

import android.content.Context;

import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;

/**
 * First edit step: the create step's highlights form, filled from the existing recipe. Mode
 * "edit" asks whether to save before leaving; mode "create" is create step 2's way back.
 */
public class FragmentEditRecipe1 extends FragmentCreateRecipe1 {

    public FragmentEditRecipe1() {
    }

    public FragmentEditRecipe1(Context mContext, int recipe_id, String recipe_name, String mode) {
        super(mContext, "recipe", 0, null, false);
        this.recipe_id = recipe_id;
        this.recipe_name = recipe_name;
        this.mode = mode;
    }

    @Override
    public void backpressed() {
        if (mode.equals("edit")) {
            final SettingPopup popup = new SettingPopup(getContext());
            popup.PopupMsgAllExit(getString(R.string.save_alert), R.drawable.alert_save, getString(R.string.yes), getString(R.string.no), new PopupCallback() {
                @Override
                public void popupButtonCallback() {
                    popup.release();
                    save("back");
                }
            }, new PopupCallback() {
                @Override
                public void popupButtonCallback() {
                    ConfigFIle.edit = true; // RecipeDetail reloads the recipe as the server has it
                    getActivity().finish();
                }
            });
        } else {
            super.backpressed();
        }
    }
}

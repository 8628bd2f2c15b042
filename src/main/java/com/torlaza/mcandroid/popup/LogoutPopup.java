/*
 * Asks for confirmation through a SettingPopup before logging out. On yes, the callback dismisses
 * the popup, empties the given preferences and starts LoginActivity as the root of a fresh task.
 * It also finishes the calling screen when the context is an Activity. The no button keeps
 * SettingPopup's default close listener, so declining only closes the dialog.
 */
package com.torlaza.mcandroid.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torlaza.mcandroid.LoginActivity;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.interfaces.PopupCallback;

/**
 * Asks before logging out; yes ends the session and opens login in a fresh task.
 */
public class LogoutPopup {

    private Context context;

    public LogoutPopup(Context context) {
        this.context = context;
    }

    public void logoutPopup(final SharedPreferences preferences) {
        final SettingPopup popup = new SettingPopup(context);
        popup.PopupMsgAll("Are you sure you want to logout?", R.drawable.alert_message,
                context.getString(R.string.yes), context.getString(R.string.no), new PopupCallback() {
                    @Override
                    public void popupButtonCallback() {
                        // The popup is released first because this PopupMsgAll overload leaves
                        // dismissing to the callback.
                        popup.release();
                        // Android applies clear before the puts of the same edit, so every other
                        // key is removed and auth ends as an empty string. commit writes
                        // synchronously, before LoginActivity starts.
                        preferences.edit().putString("auth", "").clear().commit();
                        Intent intent = new Intent(context, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK drops the old back stack, so Back from login
                        // cannot return to signed-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        // Only an Activity can be finished here; with another context the flags
                        // alone clear the old task.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                });
    }
}

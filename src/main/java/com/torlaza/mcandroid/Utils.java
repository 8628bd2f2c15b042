package com.torlaza.mcandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.other.ConnectionDetector;

/**
 * Static shortcuts shared by the screens: the connectivity check of ConnectionDetector, the
 * progress dialog and the way back to login after a 401.
 */
public class Utils {

    public static boolean isInternetAvailable(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }

    /**
     * Shows the app's progress dialog (the animated GIF, not cancelable) and returns it.
     */
    public static Dialog showProgress(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.lay_progress);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        GifView view = (GifView) dialog.findViewById(R.id.progressBar1);
        view.setImageResource(R.drawable.homeslidebtnanimation);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * After a 401 the stored token is blanked and login opens in a cleared task.
     */
    public static void openLogin(Activity activity) {
        activity.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE).edit().putString("auth", "").commit();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}

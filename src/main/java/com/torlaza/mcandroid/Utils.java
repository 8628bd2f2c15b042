package com.torlaza.mcandroid;

import android.content.Context;

import com.torlaza.mcandroid.other.ConnectionDetector;

/**
 * Static shortcut for the connectivity check of ConnectionDetector.
 */
public class Utils {

    public static boolean isInternetAvailable(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }
}

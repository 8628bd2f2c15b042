package com.torlaza.mcandroid.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Act as the Helper class just to detect Internet connections
 */

public class ConnectionDetector {

    private Context _context;

    /**
     * Instantiates a new Connection detector.
     *
     * @param context the context
     */
    public ConnectionDetector(Context context){
        this._context = context;
    }

    /**
     * Is connecting to internet boolean.
     *
     * @return the boolean
     */
    public boolean isConnectingToInternet(){
        // No active network yields null, which is reported as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager)
                _context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so a request made now may still
        // fail.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}

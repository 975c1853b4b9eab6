// Stand-in for the app-wall service's AppStatus: online when the active network is connected.
package com.mmsappwall.mmssdk.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppStatus {

    private final ConnectivityManager connectivityManager;

    private AppStatus(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static AppStatus getInstance(Context context) {
        return new AppStatus(context);
    }

    public boolean isOnline() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

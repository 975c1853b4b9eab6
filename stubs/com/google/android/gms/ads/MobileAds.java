// Stand-in for the ad service's MobileAds: ad services are not rebuilt, this only lets the app's code run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }

    public static void setAppVolume(float volume) {
    }
}

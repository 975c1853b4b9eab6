// Stand-in for the ad service's InterstitialAd: loaded once loadAd was called; show() closes it
// at once, as if the user closed the ad, and tells the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdRequest request;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return request != null;
    }

    public void show() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}

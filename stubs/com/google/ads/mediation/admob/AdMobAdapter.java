// Stand-in for the ad service's adapter class; the app uses it only as the key of its extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

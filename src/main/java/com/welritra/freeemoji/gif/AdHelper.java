/*
 * Holds one interstitial in a static field shared by all callers. loadInterstitial replaces it and
 * starts loading. showInterstitial shows it and clears the field, so isInterstitialLoaded stays
 * false until the next load, which is why callers load again right after showing.
 */
package com.welritra.freeemoji.gif;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {
    private static InterstitialAd interstitialAd;

    public static void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interestial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public static void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show();
            interstitialAd = null;
        }
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int hashCode() {
        return super.hashCode();
    }

    public String toString() {
        return super.toString();
    }
}

/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: it loads a blank ad,
 * answering later on the main thread as the real one does, and show() only logs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped; the real class needs one set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only logs; the real show() opens a full-screen ad.
     */
    public void show() {
        Log.i("Ads", "interstitial showed a blank ad");
    }
}

/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: the banner serves a blank
 * ad, answering later on the main thread, and logs that it loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing, unlike the real banner, which requests an ad from the network.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> Log.i("Ads", "banner loaded a blank ad"));
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener. The stand-in never shows an ad, so
 * onAdClosed is never called by it.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}

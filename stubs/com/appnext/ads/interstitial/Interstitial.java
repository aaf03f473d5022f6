/*
 * Stand-in for the Appnext SDK's interstitial (the SDK can't be had here): a BaseAd of one
 * placement.
 */
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.BaseAd;

public class Interstitial extends BaseAd {
    public Interstitial(Context context, String placementId) {
        super(context, placementId);
    }
}

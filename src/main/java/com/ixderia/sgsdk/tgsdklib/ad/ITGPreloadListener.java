package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Told when an adapter has an ad ready: a video or reward ad, or an interstitial (CP) one.
 */
public interface ITGPreloadListener {
    void onVideoADLoaded(String adName);

    void onCPADLoaded(String adName);
}

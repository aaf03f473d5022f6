/*
 * Stand-in for the ZPLAY playable ads SDK (the SDK can't be had here). A request for an ad unit
 * makes it presentable when the app id and the ad unit id are set, else reports a load failure.
 * Presenting a ready ad reports start, finish, the incentive, then close, and uses the ad up;
 * presenting one that is not ready reports an ads error.
 */
package com.playableads;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class PlayableAds {
    private static PlayableAds instance;
    private final String appId;
    private final Set<String> ready = new HashSet<>();

    private PlayableAds(String appId) {
        this.appId = appId;
    }

    public static PlayableAds init(Context context, String appId) {
        instance = new PlayableAds(appId);
        return instance;
    }

    public static PlayableAds getInstance() {
        return instance;
    }

    public void requestPlayableAds(String adUnitId, PlayPreloadingListener listener) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adUnitId)) {
            listener.onLoadFailed(1, "app id or ad unit id missing");
            return;
        }
        ready.add(adUnitId);
        listener.onLoadFinished();
    }

    public boolean canPresentAd(String adUnitId) {
        return ready.contains(adUnitId);
    }

    public void presentPlayableAD(String adUnitId, PlayLoadingListener listener) {
        if (!ready.remove(adUnitId)) {
            listener.onAdsError(2, "ad not ready");
            return;
        }
        listener.onVideoStart();
        listener.onVideoFinished();
        listener.playableAdsIncentive();
        listener.onAdClosed();
    }
}

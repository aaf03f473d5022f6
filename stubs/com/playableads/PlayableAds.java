/*
 * Stand-in for the ZPLAY playable ads SDK (the SDK can't be had here). It has one instance, with
 * nothing ready before init. A request for an ad unit makes it presentable when the app id and the
 * ad unit id are set, else reports a load failure. Presenting a ready ad reports start, finish, the
 * incentive, then close; then the ad unit's next ad is fetched by itself and reported to the
 * unit's preloading listener. Presenting one that is not ready reports an ads error.
 */
package com.playableads;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlayableAds {
    private static PlayableAds instance;
    private String appId;
    private final Set<String> ready = new HashSet<>();
    private final Map<String, PlayPreloadingListener> preloadingListeners = new HashMap<>();

    public static PlayableAds init(Context context, String appId) {
        getInstance().appId = appId;
        return instance;
    }

    /**
     * The one instance, made on first use: before init it has no app id and nothing ready.
     */
    public static PlayableAds getInstance() {
        if (instance == null) {
            instance = new PlayableAds();
        }
        return instance;
    }

    public void requestPlayableAds(String adUnitId, PlayPreloadingListener listener) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adUnitId)) {
            listener.onLoadFailed(1, "app id or ad unit id missing");
            return;
        }
        preloadingListeners.put(adUnitId, listener);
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
        requestPlayableAds(adUnitId, preloadingListeners.get(adUnitId));
    }
}

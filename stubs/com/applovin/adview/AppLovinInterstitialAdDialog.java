/*
 * Stand-in for the AppLovin SDK's interstitial dialog (the SDK can't be had here; no network):
 * it preloads by itself once it has a load listener (the ad is ready and adReceived fires, or
 * failedToReceiveAd without an sdk key). show on a ready ad: displayed, playback began and ended,
 * then hidden; then it loads the next ad by itself, which the load listener hears.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    private final AppLovinSdk sdk;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener playbackListener;
    private AppLovinAd ad;
    private AppLovinAdLoadListener loadListener;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setAdLoadListener(final AppLovinAdLoadListener listener) {
        loadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                listener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        };
        sdk.load(loadListener);
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        this.playbackListener = listener;
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show() {
        AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        if (displayListener != null) {
            displayListener.adDisplayed(shown);
        }
        if (playbackListener != null) {
            playbackListener.videoPlaybackBegan(shown);
            playbackListener.videoPlaybackEnded(shown, 100, true);
        }
        if (displayListener != null) {
            displayListener.adHidden(shown);
        }
        sdk.load(loadListener);
    }
}

/*
 * Stand-in for the Appnext SDK's rewarded video (the SDK can't be had here): a full-screen video
 * whose end earns the reward.
 */
package com.appnext.ads.fullscreen;

import android.content.Context;

public class RewardedVideo extends FullScreenVideo {
    public RewardedVideo(Context context, String placementId) {
        super(context, placementId);
    }
}

package com.lorreto.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorreto.media.config.IntentExtras;
import com.lorreto.media.model.AdInfo;
import com.lorreto.media.util.AdUtil;
import com.lorreto.media.util.PlaybackTracker;

/**
 * A click on the ad (its icon, a button or a screenshot): reported, then the advertised app opens
 * when it is installed, otherwise the ad's landing page in DetailActivity.
 */
final class AdClickHandler implements View.OnClickListener {
    final Activity activity;
    final AdInfo adInfo;

    AdClickHandler(Activity activity, AdInfo adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    @Override
    public final void onClick(View view) {
        new PlaybackTracker(activity, adInfo.getId()).reportClick();
        Intent intent;
        if (AdUtil.isInstalled(activity, adInfo)) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(adInfo.getAppPackage());
        } else {
            intent = new Intent(activity, DetailActivity.class);
            intent.putExtra(IntentExtras.EXTRA_FULL_SCREEN, true);
            intent.putExtra(IntentExtras.EXTRA_URL, adInfo.getClickUrl());
            intent.putExtra(IntentExtras.EXTRA_AD_INFO, adInfo);
        }
        activity.startActivity(intent);
    }
}

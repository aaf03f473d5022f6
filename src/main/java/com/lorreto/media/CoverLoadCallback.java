package com.lorreto.media;

import android.graphics.Bitmap;

import com.lorreto.media.ad.CloseButton;
import com.lorreto.media.cache.ImageLoader;

/**
 * Puts the app icon, once fetched, on the end card and on the screen's cover image.
 */
final class CoverLoadCallback implements ImageLoader.Callback {
    final VideoVOActivity activity;
    final String url;
    final CloseButton overlay;

    CoverLoadCallback(VideoVOActivity activity, String url, CloseButton overlay) {
        this.activity = activity;
        this.url = url;
        this.overlay = overlay;
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        activity.coverImage.setImageBitmap(bitmap);
        overlay.setImageBitmap(bitmap);
    }
}

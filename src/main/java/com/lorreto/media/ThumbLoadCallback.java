/*
 * onLoaded puts the fetched bitmap on the ImageView given at construction, so each screenshot
 * thumbnail needs its own callback instance.
 */
package com.lorreto.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorreto.media.cache.ImageLoader;

/**
 * Puts a screenshot into its thumbnail once the loader has fetched it.
 */
final class ThumbLoadCallback implements ImageLoader.Callback {
    final VideoVOActivity activity;
    final String url;
    final ImageView imageView;

    ThumbLoadCallback(VideoVOActivity activity, String url, ImageView imageView) {
        this.activity = activity;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}

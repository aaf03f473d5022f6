package com.lorreto.media.cache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the ad's images (icon, screenshots) from their URLs, keeping the last ones in memory.
 */
public class ImageLoader {
    /** Told on the UI thread when an image that was not in memory has been fetched. */
    public interface Callback {
        void onLoaded(Bitmap bitmap);
    }

    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(16);

    private final Activity activity;

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the image when it is in memory; otherwise returns null and fetches it on a worker
     * thread, then hands it to the callback.
     */
    public Bitmap load(final String url, final Callback callback) {
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            return cached;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        CACHE.put(url, bitmap);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoaded(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return null;
    }
}

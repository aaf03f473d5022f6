/*
 * Builds a fixed row of ImageViews, each zero wide with weight 1 so they share the width equally,
 * and keeps them in a list in left-to-right order for callers to fill.
 */
package com.lorreto.media.ad;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of thumbnail slots for the app's screenshots.
 */
public class ItemView extends LinearLayout {
    private static final int SLOTS = 3;
    private final List<ImageView> imageViews = new ArrayList<>();

    public ItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < SLOTS; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Raw pixels, not dp.
            imageView.setPadding(4, 4, 4, 4);
            imageViews.add(imageView);
            addView(imageView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * The live list, not a copy.
     */
    public List<ImageView> getImageViews() {
        return imageViews;
    }
}

package com.lorreto.media.ad;

import android.content.Context;

/**
 * The app's rating as stars, for display only.
 */
public class RatingBar extends android.widget.RatingBar {
    public RatingBar(Context context) {
        super(context, null, android.R.attr.ratingBarStyleSmall);
        setIsIndicator(true);
    }

    public void setRatingValue(float rating) {
        setRating(rating);
    }
}

package com.lorreto.media.ad;

import android.content.Context;
import android.widget.ImageView;

/**
 * A clickable image of the ad screen (the app icon on the screen and on its end card).
 */
public class CloseButton extends ImageView {
    public CloseButton(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}

package com.lorreto.media;

import android.content.DialogInterface;

/**
 * Answers the exit dialog: confirming closes the ad screen, with its close report.
 */
final class DialogListener implements DialogInterface.OnClickListener {
    final VideoVOActivity activity;

    DialogListener(VideoVOActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.closePlayer();
        }
    }
}

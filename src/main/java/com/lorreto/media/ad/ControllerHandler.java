package com.lorreto.media.ad;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

/**
 * Drives the controller from the main looper; message 1 shows the popup, 2 is a repeating tick, and 3
 * reveals a view and starts the auto-close timer.
 */
final class ControllerHandler extends Handler {
    final PlaybackController controller;

    ControllerHandler(final PlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1: {
                final int[] location = new int[2];
                this.controller.anchorView.getLocationOnScreen(location);
                // The popup is placed at the anchor's top-left corner in screen coordinates,
                // gravity 0.
                final Rect rect = new Rect(location[0], location[1], location[0]
                        + this.controller.anchorView.getWidth(), location[1]
                        + this.controller.anchorView.getHeight());
                this.controller.popup.setAnimationStyle(this.controller.animationStyle);
                this.controller.popup.showAtLocation(this.controller.anchorView, Gravity.NO_GRAVITY, rect.left, rect.top);
                break;
            }
            case 2: {
                final long elapsedMs = PlaybackController.getElapsedMs(this.controller);
                if (!this.controller.finished) {
                    // Until playback has finished, the tick is rescheduled onto the next whole
                    // second; for example, with 2300 ms elapsed the delay is 700 ms.
                    this.sendMessageDelayed(this.obtainMessage(2), 1000L - elapsedMs % 1000L);
                    break;
                }
                break;
            }
            case 3: {
                ((View) message.obj).setVisibility(View.VISIBLE);
                this.controller.autoCloseTimer.start();
                break;
            }
        }
    }
}

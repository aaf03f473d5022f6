package com.lorreto.media.ad;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Drives the overlay from the main looper; message 1 shows the popup, 2 is a repeating tick, and 3
 * reveals a view and starts the auto-close timer.
 */
final class ControllerHandler extends Handler {
    final AdOverlayView2 adOverlayView2;

    ControllerHandler(final AdOverlayView2 adOverlayView2) {
        super();
        this.adOverlayView2 = adOverlayView2;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1: {
                final int[] location = new int[2];
                this.adOverlayView2.anchorView.getLocationOnScreen(location);
                // The popup is placed at the anchor's top-left corner in screen coordinates,
                // gravity 0.
                final Rect rect = new Rect(location[0], location[1], location[0]
                        + this.adOverlayView2.anchorView.getWidth(), location[1]
                        + this.adOverlayView2.anchorView.getHeight());
                this.adOverlayView2.popup.setAnimationStyle(this.adOverlayView2.animationStyle);
                this.adOverlayView2.popup.showAtLocation(this.adOverlayView2.anchorView, 0, rect.left, rect.top);
                break;
            }
            case 2: {
                final long elapsedMs = AdOverlayView2.getElapsedMs(this.adOverlayView2);
                if (!this.adOverlayView2.finished) {
                    // Until playback has finished, the tick is rescheduled onto the next whole
                    // second; for example, with 2300 ms elapsed the delay is 700 ms.
                    this.sendMessageDelayed(this.obtainMessage(2), 1000L - elapsedMs % 1000L);
                    break;
                }
                break;
            }
            case 3: {
                ((View) message.obj).setVisibility(View.VISIBLE);
                this.adOverlayView2.autoCloseTimer.start();
                break;
            }
        }
    }
}

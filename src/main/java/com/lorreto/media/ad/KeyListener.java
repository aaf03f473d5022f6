package com.lorreto.media.ad;

/**
 * Told when the controller's close control asks to leave the ad.
 */
public interface KeyListener {
    void requestExit();
}

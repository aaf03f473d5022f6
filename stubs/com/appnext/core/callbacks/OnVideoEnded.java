/*
 * Stand-in for the Appnext SDK's OnVideoEnded callback (the SDK can't be had here).
 */
package com.appnext.core.callbacks;

public interface OnVideoEnded {
    void videoEnded();
}

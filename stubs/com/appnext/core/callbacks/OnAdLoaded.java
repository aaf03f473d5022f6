/*
 * Stand-in for the Appnext SDK's OnAdLoaded callback (the SDK can't be had here).
 */
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded(String placementId);
}

/*
 * Stand-in for the Appnext SDK's OnAdClicked callback (the SDK can't be had here).
 */
package com.appnext.core.callbacks;

public interface OnAdClicked {
    void adClicked();
}

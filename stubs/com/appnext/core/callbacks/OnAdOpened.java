/*
 * Stand-in for the Appnext SDK's OnAdOpened callback (the SDK can't be had here).
 */
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}

/*
 * Stand-in for Facebook Audience Network's ad type (the SDK can't be had here): what every ad
 * object tells its listener about itself.
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}

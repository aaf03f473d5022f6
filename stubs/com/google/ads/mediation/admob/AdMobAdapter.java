/*
 * Stand-in for Google Mobile Ads' AdMob mediation adapter (the SDK can't be had here): only its
 * class names the extras bundle of a request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

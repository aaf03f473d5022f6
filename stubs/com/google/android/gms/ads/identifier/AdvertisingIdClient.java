/*
 * Stand-in for Google Play services' advertising id client (Play services can't be had here):
 * the AdColony adapter only checks that this class can be loaded.
 */
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
}

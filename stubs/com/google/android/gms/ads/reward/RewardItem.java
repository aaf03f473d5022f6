/*
 * Stand-in for Google Mobile Ads' reward item (the SDK can't be had here): the reward a watched
 * rewarded video grants.
 */
package com.google.android.gms.ads.reward;

public class RewardItem {
}

/*
 * Stand-in for the AdColony SDK's V4VC reward listener (the SDK can't be had here).
 */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}

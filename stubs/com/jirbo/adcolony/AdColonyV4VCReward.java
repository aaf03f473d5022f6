/*
 * Stand-in for the AdColony SDK's V4VC reward (the SDK can't be had here): the rewarded zone and
 * whether the reward was granted.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
    private final String name;
    private final boolean success;

    AdColonyV4VCReward(String name, boolean success) {
        this.name = name;
        this.success = success;
    }

    public String name() {
        return name;
    }

    public boolean success() {
        return success;
    }
}

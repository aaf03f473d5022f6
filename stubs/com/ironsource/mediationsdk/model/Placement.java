/*
 * Stand-in for the ironSource mediation SDK's placement (the SDK can't be had here): the
 * placement a rewarded video was watched from, handed to the rewarded listener.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
    public Placement(String placementName) {
    }
}

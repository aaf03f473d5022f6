package com.ixderia.sgsdk.adsdk;

/**
 * Platform ids of the ad networks whose adapters name them by constant.
 */
public class ADPlatform {
    public static final String PLATFORM_YOUAPPI = "40";
}

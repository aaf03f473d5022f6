package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * What to preload or show: the ad type and the game's scene it is for.
 */
public class TGSDKADConfig {
    public TGAdType type;
    public String scene;
}

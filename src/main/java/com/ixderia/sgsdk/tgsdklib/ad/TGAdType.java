package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * The kinds of ad an adapter may preload and show.
 */
public enum TGAdType {
    TGAdType3rdAward,
    TGAdType3rdPop,
    TGAdType3rdCP,
    TGAdType3rdVideo,
    TGAdType3rdNative,
    TGAdType3rdInteract
}

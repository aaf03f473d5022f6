package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Ad flow (bidding) data; every adapter's checkPrice returns null.
 */
public class TGSDKADFlow {
    public static class AdFlow {
    }
}

package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Listener of banner ads; no adapter calls it.
 */
public interface ITGBannerADListener {
}

package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Told what happens to a shown ad; adName is the adapter's name().
 */
public interface ITGADListener {
    void onShowSuccess(String adName);

    void onShowFailed(String adName, String msg);

    void onADComplete(String adName);

    void onADClick(String adName);

    void onADClose(String adName);
}

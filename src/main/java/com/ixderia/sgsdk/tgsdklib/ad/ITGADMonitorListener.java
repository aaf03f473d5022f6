package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Told of rewards, skips and load failures, for monitoring.
 */
public interface ITGADMonitorListener {
    void onADAward(boolean success, String adName);

    void onADSkip(String adName);

    void onADFetchFailed(String adName, String msg);
}

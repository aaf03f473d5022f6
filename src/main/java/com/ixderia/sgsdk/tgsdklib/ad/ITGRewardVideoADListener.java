package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Told whether a reward ad earned its reward.
 */
public interface ITGRewardVideoADListener {
    void onADAwardSuccess(String adName);

    void onADAwardFailed(String adName, String reason);
}

/*
 * Base class that fixes the version string reported by the Lanmei adapter.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADLanmeiVersion implements ITGSDKAD {
    @Override
    public String version() {
        return "1.8.1";
    }
}

/*
 * Abstract base that gives the Tuia adapter its fixed version() string.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADTuiaVersion implements ITGSDKAD {
    @Override
    public String version() {
        return "1.8.1";
    }
}

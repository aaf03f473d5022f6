/*
 * Base class for the AdColony adapter; it reports a fixed version string.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADAdcolonyVersion implements ITGSDKAD {
    @Override
    public String version(){
        return "1.7.1p2";
    }
}

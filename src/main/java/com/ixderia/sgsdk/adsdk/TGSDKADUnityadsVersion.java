/*
 * Supplies the adapter's version string for the ITGSDKAD contract.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADUnityadsVersion implements ITGSDKAD {

	@Override
	public String version() {
		return "1.7.1p2";
	}

}

/*
 * Gives ad adapters that extend it a fixed version string for the ITGSDKAD interface.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADZplayadsVersion implements ITGSDKAD {

	@Override
	public String version() {
		return "1.8.1";
	}

}

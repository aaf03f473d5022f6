/*
 * Supplies version() for the Appnext adapter, which extends this abstract base.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADAppnextVersion implements ITGSDKAD{

	@Override
	public String version() {
		return "1.7.1p2";
	}

}

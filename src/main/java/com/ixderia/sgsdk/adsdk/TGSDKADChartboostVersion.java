/*
 * Gives the Chartboost adapter its ChartboostDelegate base and a fixed version string.
 */
package com.ixderia.sgsdk.adsdk;

import com.chartboost.sdk.ChartboostDelegate;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADChartboostVersion extends ChartboostDelegate implements ITGSDKAD {
	@Override
	public String version() {
		return "1.7.1p2";
	}
}

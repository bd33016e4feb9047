// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which cannot
// be had here: the settings of a LocationClient.
package com.baidu.location;

/**
 * Location settings: GPS use, the interval between fixes in ms and the address detail ("all"
 * includes the city).
 */
public class LocationClientOption {

	boolean openGps;
	int scanSpan;
	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}

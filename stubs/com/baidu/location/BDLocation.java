// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which cannot be had
// here: one position fix with its city.
package com.baidu.location;

/**
 * A position: longitude, latitude and the city it lies in.
 */
public class BDLocation {

	private final double longitude;
	private final double latitude;
	private final String city;

	public BDLocation(double longitude, double latitude, String city) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.city = city;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCity() {
		return city;
	}
}

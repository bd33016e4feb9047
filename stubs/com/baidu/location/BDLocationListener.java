// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), which cannot be
// had here: receives the positions a LocationClient reports.
package com.baidu.location;

/**
 * Receives each position fix, and the points of interest near it.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}

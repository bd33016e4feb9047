// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which cannot be had
// here. It plays the device: the run sets the city the device is in through setCity, and a
// started client reports it to its listeners on the main thread when it starts and on each
// requestLocation. With no city set the device has no fix and reports nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the device's position to the registered listeners.
 */
public class LocationClient {

	private static String city;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	/**
	 * Unlike the Baidu SDK, this stub never reads the option: it sends no repeated fixes every
	 * scanSpan ms, and it reports the city whatever addrType asks for.
	 */
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	/**
	 * Sets the city the device is in (reported at position 0,0); null means no fix.
	 */
	public static synchronized void setCity(String cityName) {
		city = cityName;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Starts the client (again); a fix follows each call.
	 */
	public void start() {
		started = true;
		report();
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Asks a started client for a new fix. Returns 0 when a request is under way, 1 when the
	 * client is not started.
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	public void stop() {
		started = false;
	}

	// posts the current fix to the listeners, unless the client stopped before it arrives
	private void report() {
		final BDLocation location;
		synchronized (LocationClient.class) {
			if (city == null) {
				return;
			}
			location = new BDLocation(0, 0, city);
		}
		handler.post(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}

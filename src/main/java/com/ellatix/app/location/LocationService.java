/*
 * Wraps one Baidu LocationClient as a lazily created single instance and forwards the city of each
 * received location to one CityListener. Call setListener and start before requestLocation.
 */
package com.ellatix.app.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class LocationService implements BDLocationListener{
	private LocationClient client = null;
	private CityListener listener;
	/**
	 * Created by the first getInstance call; later calls return it and ignore their context.
	 */
	public static LocationService instance;

	private LocationService(Context context) {
		client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Asks for repeated updates 5000 ms apart.
		option.setScanSpan(5000);
		option.setAddrType("all");
		client.setLocOption(option);
		client.registerLocationListener(this);
	}
	
	/**
	 * 初始化定位服务
	 **/
	public static LocationService getInstance(Context context){
		if(instance==null){
			instance =new LocationService(context);
		}
		return instance;
	}

	/**
	 * 开启定位
	 * */
	
	public final void start() {
		if (client != null) {
			client.start();
		}
	}
	/**
	 * 设置定位监听
	 * 
	 * @param listener
	 * */
	public final void setListener(CityListener listener) {
		this.listener = listener;
	}

	/**
	 * 请求新位置
	 * */

	public final void requestLocation() {
		// Does nothing until start has run and the client reports it is started.
		if(client != null && client.isStarted()){
			client.requestLocation();
		}
	}

	/**
	 * 停止定位
	 * */
	public final void stop() {
			if (client != null) {
				client.stop();
			}
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		// A null location is dropped, but a null city is still passed on.
		if (location != null) {
			String city = location.getCity();
			if (listener!=null) {
				listener.onCity(city);
			}
		}
		
	}

	/**
	 * Left empty, so POI results are ignored.
	 */
	@Override
	public final void onReceivePoi(BDLocation location) {
		
	}
}

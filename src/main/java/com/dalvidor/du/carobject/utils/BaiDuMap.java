/*
 * Obtains a device location through the Baidu location SDK and caches it in static fields for the
 * getters. start builds a client and registers the listener, then initLocation sets high-accuracy
 * mode, address lookup and a 1000 ms interval and starts it; the first callback copies address,
 * region names, coordinates and result type into the fields and stops the client. Until that
 * callback runs, the getters return null or 0.
 */
package com.dalvidor.du.carobject.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

/**
 *
 * 百度地图SDK定位
 *
 */
@SuppressWarnings("unused")
public final class BaiDuMap {
	/**
	 * Shared by start, initLocation and the listener; each start call replaces it.
	 */
	private static LocationClient mLocationClient = null;
	private static BDLocationListener myListener = null;
	private static LocationMode tempMode = null;
	/**
	 * Coordinate type handed to the SDK, so longitude and latitude come back in it.
	 */
	private static String tempcoor = "gcj02";
	private static String mylocation = null;
	private static int locType = 0;
	private static String city = null;
	private static String province = null;
	private static String district = null;
	private static double jingDu = 0;
	private static double weiDu = 0;

	public static void start(Context context) {
		myListener = new MyLocationListener(context);
		tempMode = LocationMode.Hight_Accuracy;
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(myListener);
		// Must run after the client exists and the mode is set, since it reads both.
		initLocation();
	}

	/**
	 * 配置定位参数
	 */
	private static void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor); // 设置坐标类型
		option.setScanSpan(1000);// 设置定位间隔
		option.setIsNeedAddress(true);// 设置要位置数据
		mLocationClient.setLocOption(option);// 把配置定位参数设置到百度定位服务中
		mLocationClient.start();// 定义开始定位
	}

	public static String getLocType() {
		return String.valueOf(locType);
	}

	public static String getAddrStr() {
		return mylocation;
	}

	public static String getProvince() {
		return province;
	}

	public static String getCity() {
		return city;
	}

	public static String getDistrict() {
		return district;
	}

	public static double getJingDu() {
		return jingDu;
	}

	public static double getWeiDu() {
		return weiDu;
	}

	/**
	 * 实现实位回调监听
	 */
	private static class MyLocationListener implements BDLocationListener {
		public MyLocationListener(Context context) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 获取定位信息
			String str_addr = location.getAddrStr();
			province = location.getProvince();
			city = location.getCity();
			district = location.getDistrict();
			// jingDu holds the longitude and weiDu the latitude.
			jingDu = location.getLongitude();
			weiDu = location.getLatitude();
			locType = location.getLocType();

			// Stopping after the first result means calling start again is the way to get a fresh
			// location.
			mLocationClient.stop();
			mylocation = str_addr;
		}
	}
}

/*
 * Reacts to system network broadcasts; for a connectivity change it reads the NetworkInfo carried
 * in the intent and logs whether it is connected, also showing a toast when it is not. The two
 * action checks are separate ifs, so each intent is tested against both.
 */
package com.dalvidor.du.carobject.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dalvidor.du.carobject.utils.ToastUtil;

/**
 * 网络变化广播接收器
 * 
 * */
public class NetBroadCastReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			switch (wifiState) {
			case WifiManager.WIFI_STATE_DISABLED:
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				break;
			}
		}

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			ConnectivityManager connectionManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Any state other than CONNECTED, such as CONNECTING or DISCONNECTED, counts as lost
			// and shows the toast.
			if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {

				Log.e("pzf", "有网络连接");
			} else {
				ToastUtil.showToast("网络已断开连接");
				Log.e("pzf", "无网络连接");
			}
		}
	}
}

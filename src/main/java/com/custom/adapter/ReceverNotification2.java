/*
 * Flips Wi-Fi on each broadcast according to the flag stored by setNotification2, not the live
 * Wi-Fi state, saves the new flag and rebuilds the notification.
 */
package com.custom.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;

public class ReceverNotification2 extends BroadcastReceiver {
	Context context;
	@Override
	public void onReceive(Context context, Intent data) {
		this.context = context;
		MyLauncherSettingsHelper.isWifiOn(context);
		// For example a stored true turns Wi-Fi off and stores false.
		boolean isRuning = MyLauncherSettingsHelper.getNotification2(context);
		if (isRuning) {
			setWifi(context,false);
		} else {
			setWifi(context,true);
		}
		MyLauncherSettingsHelper.createNotification(context);
		Log.e("------------", "ReceverNotification2");
	}
	/**
	 * set status wifi is open or close
	 * @param status
	 */
	private void setWifi(Context context, boolean status) {

		// The flag is written only after setWifiEnabled returns; an exception is logged and leaves
		// the flag unchanged, so the next broadcast tries the same direction again.
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(status);
			MyLauncherSettingsHelper.setNotification2(context, status);
		} catch (Exception e) {
			Log.e("setWifi", "erorr:" + e);
		}
	}
}

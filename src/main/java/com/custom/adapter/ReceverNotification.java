/*
 * On any broadcast it receives, this receiver calls the helper's ringtone, vibrate, mobile data,
 * Wi-Fi and Bluetooth methods and then createNotification; the return values of the five is-calls
 * are not used here.
 */
package com.custom.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;

public class ReceverNotification extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("ok", "Lang nghe su kien");
		MyLauncherSettingsHelper.isRingtoneVabrate(context);
		MyLauncherSettingsHelper.isRingtone(context);
		MyLauncherSettingsHelper.isGprsConnected(context);
		MyLauncherSettingsHelper.isWifiOn(context);
		MyLauncherSettingsHelper.isBlueToothOn(context);
		// Called last, after the five state calls.
		MyLauncherSettingsHelper.createNotification(context);
	}
}

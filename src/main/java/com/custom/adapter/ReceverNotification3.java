/*
 * Flips Bluetooth on each broadcast according to the flag stored by setNotification3, not the
 * adapter's live state, saves the new flag and rebuilds the notification.
 */
package com.custom.adapter;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;

public class ReceverNotification3 extends BroadcastReceiver {
	Context context;

	@Override
	public void onReceive(Context context, Intent data) {
		this.context = context;
		MyLauncherSettingsHelper.isBlueToothOn(context);
		boolean isRuning = MyLauncherSettingsHelper.getNotification3(context);
		if (isRuning) {
			setBluetooth(context, false);
		} else {
			setBluetooth(context, true);
		}
		MyLauncherSettingsHelper.createNotification(context);
	}

	/**
	 * set status bluetooth is on or off
	 * 
	 * @param enable
	 */
	public void setBluetooth(Context context, boolean enable) {

		try {

			// getDefaultAdapter returns null on a device without Bluetooth; the
			// NullPointerException from enable or disable is then caught and logged, and the flag
			// stays unchanged.
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (enable) {
				// enable and disable only start the change and return at once, so the flag is
				// stored before the radio has switched.
				bluetoothAdapter.enable();
				MyLauncherSettingsHelper.setNotification3(context, enable);
			} else {
				bluetoothAdapter.disable();
				MyLauncherSettingsHelper.setNotification3(context, enable);
			}
		} catch (Exception e) {
			Log.e("setBluetooth", "erorr:" + e);
		}
	}

}

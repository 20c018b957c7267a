/*
 * Toggles the ringer on each broadcast: silent becomes normal, and vibrate or normal becomes
 * silent. The new state is stored through setNotification0, then the notification is rebuilt.
 */
package com.custom.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;

public class ReceverNotification0 extends BroadcastReceiver {
	Context context;

	@Override
	public void onReceive(Context context, Intent data) {
		this.context = context;
		// setRingtone never reads its enabled argument; the current ringer mode alone decides the
		// result.
		setRingtone(context, false);
		Log.e("------------", "ReceverNotification0");
	}

	public void setRingtone(Context context, boolean enabled) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			Log.i("MyApp", "SILENT mode");
			am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			MyLauncherSettingsHelper.setNotification0(context, true);
			break;
		// Vibrate falls through to normal, so both switch to silent and store false.
		case AudioManager.RINGER_MODE_VIBRATE:
		case AudioManager.RINGER_MODE_NORMAL:
			Log.i("MyApp", "NORMAL mode");
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			MyLauncherSettingsHelper.setNotification0(context, false);
			break;
		}
		// Runs even for a ringer mode outside these cases, where nothing is changed or stored.
		MyLauncherSettingsHelper.createNotification(context);
	}
}

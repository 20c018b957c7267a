/*
 * Toggles between vibrate and silent on each broadcast: vibrate becomes silent and stores false,
 * while any other mode becomes vibrate after a 100 ms buzz and stores true; the notification is
 * rebuilt afterwards.
 */
package com.custom.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;

import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;

public class ReceverNotification4 extends BroadcastReceiver {

	Context context;

	@Override
	public void onReceive(Context context, Intent data) {
		this.context = context;
		// The status argument is never read; the current ringer mode alone decides.
		setVibratePhone(context, false);
	}

	/**
	 * toggle vibrate mode on or off
	 * 
	 * @param status
	 */
	public void setVibratePhone(Context context, boolean status) {

		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		switch (audio.getRingerMode()) {
		case AudioManager.RINGER_MODE_VIBRATE:
			audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			MyLauncherSettingsHelper.setNotificationVibrate(context, false);
			break;
		// For example from normal mode: buzz for 100 ms, switch to vibrate, store true.
		default:
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			long milliseconds = 100;
			v.vibrate(milliseconds);
			audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			MyLauncherSettingsHelper.setNotificationVibrate(context, true);
			break;
		}
		// Runs after either branch, once the new flag is stored.
		MyLauncherSettingsHelper.createNotification(context);

	}
}

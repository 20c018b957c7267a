/*
 * On each broadcast it receives, schedules CheckRunningApplicationReceiver to be broadcast every 5
 * seconds of elapsed real time, starting immediately.
 */
package com.custom.clockscreenhome;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class StartupReceiver extends BroadcastReceiver {

	static final String TAG = "SR";

	final int startupID = 1111111;

	@Override
	public void onReceive(Context context, Intent intent) {

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		try {
			Intent checkIntent = new Intent(context,
					CheckRunningApplicationReceiver.class);

			// The fixed request code yields the same PendingIntent on each receipt, so
			// setRepeating replaces the earlier alarm instead of adding another.
			PendingIntent checkAlarmIntent = PendingIntent.getBroadcast(
					context, startupID, checkIntent, 0);

			am.setRepeating(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime(), 5 * 1000,
					checkAlarmIntent);

		} catch (Exception ex) {
			Log.i(TAG, "Exception : " + ex);
		}
	}

}

/*
 * Checks the quick-settings notification end to end. System broadcasts and an explicit
 * ReceverNotification broadcast repost notification id 1, each slot icon follows device state set
 * through Robolectric shadows, and tapping a slot changes that state and its icon. Views are read
 * by applying the latest posted RemoteViews into a fresh FrameLayout, so each read sees the
 * notification as last posted. The main looper is idled after every broadcast or tap so the
 * receivers have run.
 */
package com.custom.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syderen.smartcode.dmlauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsNotificationTest {

	/**
	 * Click targets by slot; index 1 holds 0 because the data slot has no click intent, and tap(1)
	 * is never called.
	 */
	private static final int[] SLOTS = { R.id.id_notification0, 0, R.id.id_notification2, R.id.id_notification3,
			R.id.id_notification4 };
	/**
	 * Icon views for all five slots, data included, since every slot shows its state.
	 */
	private static final int[] ICONS = { R.id.id_icon_notification0, R.id.id_icon_notification1,
			R.id.id_icon_notification2, R.id.id_icon_notification3, R.id.id_icon_notification4 };

	private Context context;
	private AudioManager audio;
	private WifiManager wifi;
	private BluetoothAdapter bluetooth;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		audio = context.getSystemService(AudioManager.class);
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		bluetooth = BluetoothAdapter.getDefaultAdapter();
	}

	@Test
	public void systemBroadcastPostsNotificationMatchingDeviceState() {
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		wifi.setWifiEnabled(true);
		shadowOf(bluetooth).setEnabled(false);
		mobileData(true);
		// A ringer-mode broadcast alone is expected to refresh every slot, not only the sound one.
		context.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();

		Notification notification = notification();
		assertEquals("quick_settings", notification.getChannelId());
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(R.layout.custom_notification, notification.contentView.getLayoutId());
		assertEquals(R.drawable.icon_ringtone_on, icon(0));
		assertEquals(R.drawable.icon_cellular_on, icon(1));
		assertEquals(R.drawable.icon_wifi_on, icon(2));
		assertEquals(R.drawable.icon_bluetooth_off, icon(3));
		assertEquals(R.drawable.icon_vibrate_off, icon(4));

		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		wifi.setWifiEnabled(false);
		shadowOf(bluetooth).setEnabled(true);
		mobileData(false);
		// A Bluetooth broadcast after all four states changed must update every icon.
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		ShadowLooper.idleMainLooper();

		// One notification after two posts shows that the second replaced the first under id 1.
		assertEquals(1, shadowOf(notificationManager()).size());
		assertEquals(R.drawable.icon_ringtone_off, icon(0));
		assertEquals(R.drawable.icon_cellular_off, icon(1));
		assertEquals(R.drawable.icon_wifi_off, icon(2));
		assertEquals(R.drawable.icon_bluetooth_on, icon(3));
		assertEquals(R.drawable.icon_vibrate_on, icon(4));
	}

	@Test
	public void soundSlotSwitchesSilentAndNormal() {
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		refresh();

		tap(0);
		// From normal the sound tap goes to silent, and the next tap goes back to normal.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(R.drawable.icon_ringtone_off, icon(0));
		tap(0);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(R.drawable.icon_ringtone_on, icon(0));
	}

	@Test
	public void wifiSlotTurnsWifiOffAndOn() {
		wifi.setWifiEnabled(true);
		refresh();

		tap(2);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.icon_wifi_off, icon(2));
		tap(2);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.icon_wifi_on, icon(2));
	}

	@Test
	public void bluetoothSlotTurnsAdapterOffAndOn() {
		shadowOf(bluetooth).setEnabled(true);
		refresh();

		tap(3);
		assertFalse(bluetooth.isEnabled());
		assertEquals(R.drawable.icon_bluetooth_off, icon(3));
		tap(3);
		assertTrue(bluetooth.isEnabled());
		assertEquals(R.drawable.icon_bluetooth_on, icon(3));
	}

	@Test
	public void vibrateSlotSwitchesVibrateModeOnAndOff() {
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		refresh();

		tap(4);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		// The shadow Vibrator records a 100 ms vibration when vibrate mode is turned on.
		assertEquals(100, shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(R.drawable.icon_vibrate_on, icon(4));
		tap(4);
		// Leaving vibrate mode goes to silent, not back to normal.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(R.drawable.icon_vibrate_off, icon(4));
	}

	@Test
	public void dataSlotOnlyShows() {
		refresh();
		// performClick returns false when the view has no click handler, which is how slot 1 is
		// shown to do nothing.
		assertFalse(slotView(R.id.id_notification1).performClick());
	}

	private void mobileData(boolean connected) {
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		// isGprsConnected reads getNetworkInfo(TYPE_MOBILE), so this sets that entry to connected
		// or disconnected.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, state));
	}

	private void refresh() {
		// An explicit broadcast to ReceverNotification, used to post the notification before a
		// tap.
		context.sendBroadcast(new Intent(context, ReceverNotification.class));
		ShadowLooper.idleMainLooper();
	}

	private void tap(int slot) {
		// Asserting that performClick returns true checks the slot has a click intent before the
		// looper delivers it.
		assertTrue(slotView(SLOTS[slot]).performClick());
		ShadowLooper.idleMainLooper();
	}

	private int icon(int slot) {
		// getCreatedFromResId gives the drawable resource the RemoteViews set, compared against
		// R.drawable ids.
		return shadowOf(((ImageView) slotView(ICONS[slot])).getDrawable()).getCreatedFromResId();
	}

	private View slotView(int id) {
		// Applies the latest notification on every call, so views read after a tap reflect the
		// repost.
		return notification().contentView.apply(context, new FrameLayout(context)).findViewById(id);
	}

	private Notification notification() {
		Notification notification = shadowOf(notificationManager()).getNotification(1);
		assertNotNull(notification);
		return notification;
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}

/*
 * Stores launcher settings in one private SharedPreferences file: each getter reads its key and
 * falls back to a default, mostly from a resource value, and each setter commits at once. The
 * refresher methods read live device state (ringer mode, mobile network, Wi-Fi, Bluetooth), save
 * it under the quick-settings flag keys and return it. createNotification then reads only those
 * stored flags to pick each slot's icon, so the refreshers must run before it or the icons show
 * stale state. Every method is static and takes the Context whose preferences and resources it
 * uses.
 */
package com.syderen.smartcode.dmlauncher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.RemoteViews;

import com.custom.adapter.ReceverNotification0;
import com.custom.adapter.ReceverNotification2;
import com.custom.adapter.ReceverNotification3;
import com.custom.adapter.ReceverNotification4;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher settings kept in one SharedPreferences file, one key per stored value. Defaults come
 * from res/values/config.xml. Also builds the quick-settings notification.
 */
public final class MyLauncherSettingsHelper {

	/**
	 * Every getter and setter goes through this one file name, so all values share one store;
	 * changing the name would leave earlier stored values unread.
	 */
	private static final String PREFERENCES = "launcher.preferences";

	/**
	 * Stored keys: renaming one makes its getter return the default, because the value saved under
	 * the old key is no longer read.
	 */
	private static final String KEY_CLOCK_SIZE = "clock_size_text";
	private static final String KEY_DAY_TIME_SIZE = "day_time_size_text";
	private static final String KEY_DESKTOP_COLUMNS = "desktop_columns";
	private static final String KEY_DESKTOP_LABEL_COLOR_TEXT = "desktop_label_color_text";
	private static final String KEY_DESKTOP_LABEL_COLOR_SHADOW = "desktop_label_color_shadow";
	private static final String KEY_DESKTOP_LABEL_SIZE = "desktop_label_text_size";
	private static final String KEY_DESKTOP_SCREEN_HOME_DATA = "desktop_screen_home_data";
	private static final String KEY_DRAWER_COLUMNS_PORTRAIT = "drawer_columns_portrait";
	private static final String KEY_DRAWER_COLUMNS_LANDSCAPE = "drawer_columns_landscape";
	private static final String KEY_DRAWER_ROWS_PORTRAIT = "drawer_rows_portrait";
	private static final String KEY_DRAWER_ROWS_LANDSCAPE = "drawer_rows_landscape";
	private static final String KEY_UI_HIDE_LABELS = "ui_hide_labels";
	private static final String KEY_FONT_LUNCHER = "font_luncher";
	private static final String KEY_ICON_CUSTOM = "icon_custom";
	private static final String KEY_ICON_CUSTOM_SIZE = "icon_custom_size";
	private static final String KEY_EFFECT_LAUNCHER = "effect_launcher";
	private static final String KEY_EFFECT_LAUNCHER_TYPE = "effect_launcher_type";
	private static final String KEY_EFFECT_LAUNCHER_FROM_TO = "effect_launcher_from_to";
	private static final String KEY_EFFECT_LAUNCHER_SIZE = "effect_launcher_size";
	private static final String KEY_BG_TRAY_TYPE = "bg_tray_type";
	private static final String KEY_BG_TRAY_TYPE_COLOR = "bg_tray_type_color";
	private static final String KEY_BG_TRAY_TYPE_GALLERY = "bg_tray_type_gallery";
	private static final String KEY_BG_TRAY_TYPE_ASSET = "bg_tray_type_asset";
	private static final String KEY_VALUE_INDEX = "value_index";
	private static final String KEY_NOTIFICATION_SOUND = "notification_sound";
	private static final String KEY_NOTIFICATION_DATA = "notification_data";
	private static final String KEY_NOTIFICATION_WIFI = "notification_wifi";
	private static final String KEY_NOTIFICATION_BLUETOOTH = "notification_bluetooth";
	private static final String KEY_NOTIFICATION_VIBRATE = "notification_vibrate";

	/**
	 * Defaults kept in code rather than in resources, used by the getters that call prefs directly
	 * instead of going through getInt or getBoolean.
	 */
	private static final String DEFAULT_FONT = "fonts/0.ttf";
	private static final String DEFAULT_BG_TRAY_TYPE_GALLERY = "";
	/**
	 * With nothing stored, getBackgroundTypeAsset returns 2, which by that getter's comment
	 * selects data/imagebgapplication/2.jpg.
	 */
	private static final int DEFAULT_BG_TRAY_TYPE_ASSET = 2;
	private static final int DEFAULT_VALUE_INDEX = 1;

	/** The one quick-settings notification; posting again under this id replaces it. */
	private static final int NOTIFICATION_ID = 1;
	/**
	 * Channel id used from Android 8.0 on; createNotification creates the channel before posting,
	 * and the quick-settings test expects this id on the notification.
	 */
	private static final String NOTIFICATION_CHANNEL = "quick_settings";

	private MyLauncherSettingsHelper() {
	}

	/**
	 * Fetched anew on each call rather than kept in a field, so any Context of the app reaches the
	 * same file.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * The resource default is read on every call, even when the key is stored, because the
	 * argument is evaluated before getInt looks up the key.
	 */
	private static int getInt(Context context, String key, int defaultRes) {
		return prefs(context).getInt(key, context.getResources().getInteger(defaultRes));
	}

	private static boolean getBoolean(Context context, String key, int defaultRes) {
		return prefs(context).getBoolean(key, context.getResources().getBoolean(defaultRes));
	}

	/**
	 * commit writes to disk before returning, on the calling thread, so a slow write blocks the
	 * caller; the in-memory value changes at once, so the next getter sees it.
	 */
	private static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	private static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	private static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	// ---- Home clock and labels

	public static int getClockSize(Context context) {
		return getInt(context, KEY_CLOCK_SIZE, R.integer.config_clock_size_text);
	}

	public static void setClockSize(Context context, int size) {
		putInt(context, KEY_CLOCK_SIZE, size);
	}

	public static int getDayTimeSize(Context context) {
		return getInt(context, KEY_DAY_TIME_SIZE, R.integer.config_day_time_size_text);
	}

	public static void setDayTimeSize(Context context, int size) {
		putInt(context, KEY_DAY_TIME_SIZE, size);
	}

	public static int getDesktopColumns(Context context) {
		return getInt(context, KEY_DESKTOP_COLUMNS, R.integer.config_desktop_columns);
	}

	public static int getDesktopLabelColorText(Context context) {
		return getInt(context, KEY_DESKTOP_LABEL_COLOR_TEXT, R.integer.config_desktop_label_color_text);
	}

	public static int getDesktopLabelColorShadow(Context context) {
		return getInt(context, KEY_DESKTOP_LABEL_COLOR_SHADOW, R.integer.config_desktop_label_color_shadow);
	}

	public static int getDesktopLabelSize(Context context) {
		return getInt(context, KEY_DESKTOP_LABEL_SIZE, R.integer.config_desktop_label_text_size);
	}

	/**
	 * True hides the battery, RAM and CPU panel of the home clock widget.
	 */
	public static boolean getDesktopScreenHomeData(Context context) {
		// No setter in this class writes this key, so the R.bool.config_desktop_stye_screen_home
		// default decides unless the key is written elsewhere in this file.
		return getBoolean(context, KEY_DESKTOP_SCREEN_HOME_DATA, R.bool.config_desktop_stye_screen_home);
	}

	public static boolean getUIHideLabels(Context context) {
		return getBoolean(context, KEY_UI_HIDE_LABELS, R.bool.config_ui_hide_labels);
	}

	/**
	 * Asset path of the label font, e.g. "fonts/0.ttf".
	 */
	public static String getFontLuncher(Context context) {
		return prefs(context).getString(KEY_FONT_LUNCHER, DEFAULT_FONT);
	}

	public static void setFontLuncher(Context context, String path) {
		putString(context, KEY_FONT_LUNCHER, path);
	}

	// ---- Drawer grid and the new-install widget

	public static int getColumnsPortrait(Context context) {
		return getInt(context, KEY_DRAWER_COLUMNS_PORTRAIT, R.integer.config_drawer_columns_portrait);
	}

	public static int getColumnsLandscape(Context context) {
		return getInt(context, KEY_DRAWER_COLUMNS_LANDSCAPE, R.integer.config_drawer_columns_landscape);
	}

	/**
	 * Rows in portrait, shared with the drawer's portrait rows.
	 */
	public static int getRowsNewAppInsstall(Context context) {
		// Reads KEY_DRAWER_ROWS_PORTRAIT, so any write to that key changes both the drawer rows
		// and this value.
		return getInt(context, KEY_DRAWER_ROWS_PORTRAIT, R.integer.config_drawer_rows_portrait);
	}

	public static int getRowsLandscape(Context context) {
		return getInt(context, KEY_DRAWER_ROWS_LANDSCAPE, R.integer.config_drawer_rows_landscape);
	}

	/**
	 * Next free slot of the new-install table.
	 */
	public static int getValueIndex(Context context) {
		// Defaults to 1 in code, not from a resource; setValueIndex stores whatever index it is
		// given, with no range check.
		return prefs(context).getInt(KEY_VALUE_INDEX, DEFAULT_VALUE_INDEX);
	}

	public static void setValueIndex(Context context, int index) {
		putInt(context, KEY_VALUE_INDEX, index);
	}

	// ---- Icon frame

	/**
	 * Index of the frame asset data/iconappcustom/N.png.
	 */
	public static int getIconCustom(Context context) {
		return getInt(context, KEY_ICON_CUSTOM, R.integer.config_icon_custom);
	}

	public static void setIconCustom(Context context, int index) {
		putInt(context, KEY_ICON_CUSTOM, index);
	}

	/**
	 * Padding between the frame and the icon.
	 */
	public static int getIconCustomSize(Context context) {
		return getInt(context, KEY_ICON_CUSTOM_SIZE, R.integer.config_icon_custom_size);
	}

	public static void setIconCustomSize(Context context, int size) {
		putInt(context, KEY_ICON_CUSTOM_SIZE, size);
	}

	/**
	 * The asset at path decoded and scaled to size x size, or null when it cannot be opened.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String path, int size) {
		// Declared outside the try so finally can close it; it stays null when open throws, which
		// the null check in finally handles.
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// Scales to a square whatever the source shape, with filtering on for smoother edges;
			// for size 96 a 200x100 asset comes back 96x96, stretched vertically.
			return Bitmap.createScaledBitmap(bitmap, size, size, true);
		} catch (IOException e) {
			// Only a failed open or read lands here; finally still closes the stream on this path
			// and on the normal return.
			return null;
		} finally {
			if (in != null) {
				try {
					// A failure on close is ignored, since by then the bitmap has been decoded or
					// the null result already chosen.
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// ---- Snow effect

	public static boolean getEffectLauncher(Context context) {
		return getBoolean(context, KEY_EFFECT_LAUNCHER, R.bool.config_effect_launcher);
	}

	public static void setEffectLauncher(Context context, boolean on) {
		putBoolean(context, KEY_EFFECT_LAUNCHER, on);
	}

	/**
	 * Index of the flake asset data/iconthemes/N.png.
	 */
	public static int getEffectLauncherType(Context context) {
		return getInt(context, KEY_EFFECT_LAUNCHER_TYPE, R.integer.config_effect_launcher_type);
	}

	public static void setEffectLauncherType(Context context, int type) {
		putInt(context, KEY_EFFECT_LAUNCHER_TYPE, type);
	}

	/**
	 * 0 moves the flakes up, 1 moves them down.
	 */
	public static int getEffectLauncherFromTo(Context context) {
		return getInt(context, KEY_EFFECT_LAUNCHER_FROM_TO, R.integer.config_effect_launcher_from_to);
	}

	public static void setEffectLauncherFromTo(Context context, int fromTo) {
		putInt(context, KEY_EFFECT_LAUNCHER_FROM_TO, fromTo);
	}

	public static int getEffectLauncherSize(Context context) {
		return getInt(context, KEY_EFFECT_LAUNCHER_SIZE, R.integer.config_effect_launcher_size);
	}

	public static void setEffectLauncherSize(Context context, int size) {
		putInt(context, KEY_EFFECT_LAUNCHER_SIZE, size);
	}

	// ---- Drawer background: type 0 colour, 1 gallery picture, 2 asset picture

	public static int getBackgroundTrayType(Context context) {
		return getInt(context, KEY_BG_TRAY_TYPE, R.integer.config_bg_tray_type);
	}

	public static void setBackgroundTrayType(Context context, int type) {
		putInt(context, KEY_BG_TRAY_TYPE, type);
	}

	public static int getBackgroundTypeColor(Context context) {
		return getInt(context, KEY_BG_TRAY_TYPE_COLOR, R.integer.config_bg_tray_type_color);
	}

	public static void setBackgroundTrayTypeColor(Context context, int color) {
		putInt(context, KEY_BG_TRAY_TYPE_COLOR, color);
	}

	/**
	 * Image loader address of the picked picture, e.g. "file:///sdcard/a.jpg".
	 */
	public static String getBackgroundTypeGallery(Context context) {
		// Returns DEFAULT_BG_TRAY_TYPE_GALLERY while no picture has been picked.
		return prefs(context).getString(KEY_BG_TRAY_TYPE_GALLERY, DEFAULT_BG_TRAY_TYPE_GALLERY);
	}

	public static void setBackgroundTrayTypeGallery(Context context, String url) {
		putString(context, KEY_BG_TRAY_TYPE_GALLERY, url);
	}

	/**
	 * Index of the picture asset data/imagebgapplication/N.jpg.
	 */
	public static int getBackgroundTypeAsset(Context context) {
		// Defaults from a code constant, unlike the type and colour, which default from resources.
		return prefs(context).getInt(KEY_BG_TRAY_TYPE_ASSET, DEFAULT_BG_TRAY_TYPE_ASSET);
	}

	public static void setBackgroundTrayTypeAsset(Context context, int index) {
		putInt(context, KEY_BG_TRAY_TYPE_ASSET, index);
	}

	// ---- Quick-settings notification flags

	/** Sound on (slot 0). */
	public static boolean getNotification0(Context context) {
		// All five flags default to false, so before any refresher runs every slot shows its off
		// icon.
		return prefs(context).getBoolean(KEY_NOTIFICATION_SOUND, false);
	}

	public static void setNotification0(Context context, boolean on) {
		putBoolean(context, KEY_NOTIFICATION_SOUND, on);
	}

	/** Mobile data connected (slot 1). */
	public static boolean getNotification1(Context context) {
		// There is no setter for this flag; within this class only isGprsConnected writes it.
		return prefs(context).getBoolean(KEY_NOTIFICATION_DATA, false);
	}

	/** Wi-Fi on (slot 2). */
	public static boolean getNotification2(Context context) {
		return prefs(context).getBoolean(KEY_NOTIFICATION_WIFI, false);
	}

	public static void setNotification2(Context context, boolean on) {
		putBoolean(context, KEY_NOTIFICATION_WIFI, on);
	}

	/** Bluetooth on (slot 3). */
	public static boolean getNotification3(Context context) {
		return prefs(context).getBoolean(KEY_NOTIFICATION_BLUETOOTH, false);
	}

	public static void setNotification3(Context context, boolean on) {
		putBoolean(context, KEY_NOTIFICATION_BLUETOOTH, on);
	}

	/** Vibrate mode on (slot 4). */
	public static boolean getNotificationVibrate(Context context) {
		return prefs(context).getBoolean(KEY_NOTIFICATION_VIBRATE, false);
	}

	public static void setNotificationVibrate(Context context, boolean on) {
		putBoolean(context, KEY_NOTIFICATION_VIBRATE, on);
	}

	// ---- Refreshers: read the live state, store it, return it

	/** Ringer in normal mode; stored as the sound flag. */
	public static boolean isRingtone(Context context) {
		// Only normal mode counts as sound on; vibrate and silent both store false.
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean on = am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
		setNotification0(context, on);
		return on;
	}

	/** Ringer in vibrate mode; stored as the vibrate flag. */
	public static boolean isRingtoneVabrate(Context context) {
		// Reads the same ringer mode as isRingtone, so after both run at most one of the sound and
		// vibrate flags is true, and silent makes both false.
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean on = am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
		setNotificationVibrate(context, on);
		return on;
	}

	/** Mobile network connected; stored as the data flag. */
	@SuppressWarnings("deprecation")
	public static boolean isGprsConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null when the device has no mobile network type, which is
		// stored as off; the flag tracks a live connection.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean on = info != null && info.isConnected();
		// Written through putBoolean directly because there is no setNotification1.
		putBoolean(context, KEY_NOTIFICATION_DATA, on);
		return on;
	}

	/** Wi-Fi enabled; stored as the Wi-Fi flag. */
	public static boolean isWifiOn(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// isWifiEnabled reports whether the radio is on, not whether a network is joined.
		boolean on = wifiManager.isWifiEnabled();
		setNotification2(context, on);
		return on;
	}

	/** Bluetooth adapter enabled (false with no adapter); stored as the Bluetooth flag. */
	@SuppressWarnings("deprecation")
	public static boolean isBlueToothOn(Context context) {
		// getDefaultAdapter returns null on a device without Bluetooth, which stores false.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		boolean on = adapter != null && adapter.isEnabled();
		setNotification3(context, on);
		return on;
	}

	// ---- The notification

	/**
	 * Posts the ongoing quick-settings notification (id 1, replacing any earlier one). Its view is
	 * R.layout.custom_notification with five slots: sound 0, mobile data 1, Wi-Fi 2, Bluetooth 3,
	 * vibrate 4, each icon showing its stored flag. Tapping slot N (0, 2, 3, 4) broadcasts to
	 * com.custom.adapter.ReceverNotificationN through a PendingIntent with request code N;
	 * slot 1 only shows.
	 */
	@SuppressWarnings("deprecation")
	public static void createNotification(Context context) {
		// Built anew on each call from the stored flags, so the icons show the last refresher
		// values rather than the live state.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
		views.setImageViewResource(R.id.id_icon_notification0,
				getNotification0(context) ? R.drawable.icon_ringtone_on : R.drawable.icon_ringtone_off);
		views.setImageViewResource(R.id.id_icon_notification1,
				getNotification1(context) ? R.drawable.icon_cellular_on : R.drawable.icon_cellular_off);
		views.setImageViewResource(R.id.id_icon_notification2,
				getNotification2(context) ? R.drawable.icon_wifi_on : R.drawable.icon_wifi_off);
		views.setImageViewResource(R.id.id_icon_notification3,
				getNotification3(context) ? R.drawable.icon_bluetooth_on : R.drawable.icon_bluetooth_off);
		views.setImageViewResource(R.id.id_icon_notification4,
				getNotificationVibrate(context) ? R.drawable.icon_vibrate_on : R.drawable.icon_vibrate_off);
		views.setTextViewText(R.id.id_text_notification0, context.getString(R.string.str_notifi_sounds));
		views.setTextViewText(R.id.id_text_notification1, context.getString(R.string.str_notifi_data3g));
		views.setTextViewText(R.id.id_text_notification2, context.getString(R.string.str_notifi_wifi));
		views.setTextViewText(R.id.id_text_notification3, context.getString(R.string.str_notifi_bluetooch));
		views.setTextViewText(R.id.id_text_notification4, context.getString(R.string.str_notifi_vabrate));
		// The tap target is each slot's whole view R.id.id_notificationN, not only its icon.
		views.setOnClickPendingIntent(R.id.id_notification0, slotIntent(context, 0, ReceverNotification0.class));
		views.setOnClickPendingIntent(R.id.id_notification2, slotIntent(context, 2, ReceverNotification2.class));
		views.setOnClickPendingIntent(R.id.id_notification3, slotIntent(context, 3, ReceverNotification3.class));
		views.setOnClickPendingIntent(R.id.id_notification4, slotIntent(context, 4, ReceverNotification4.class));

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist only from Android 8.0; creating one with an id that already exists does
		// not add a duplicate, so calling this on every refresh keeps a single channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
					context.getString(R.string.str_notifi_title), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
		} else {
			// Before Android 8.0 the builder takes no channel id.
			builder = new Notification.Builder(context);
		}
		// Ongoing keeps the user from swiping the notification away; with IMPORTANCE_LOW on newer
		// devices it posts without sound.
		builder.setSmallIcon(R.drawable.icon_notification_bar)
				.setContent(views)
				.setOngoing(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	private static PendingIntent slotIntent(Context context, int requestCode, Class<?> receiver) {
		// An explicit intent to the receiver class. FLAG_IMMUTABLE states the mutability that apps
		// targeting Android 12 and later must give, and FLAG_UPDATE_CURRENT reuses a matching
		// existing PendingIntent, replacing its extras with this intent's.
		Intent intent = new Intent(context, receiver);
		return PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}

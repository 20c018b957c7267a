/*
 * Builds and drives a home-screen panel that shows a clock, a date, optional device status
 * (battery, RAM, CPU, running tasks) and a strip of most-used app shortcuts. fromXml inflates the
 * panel, stores the Launcher in a static field, styles the views from launcher settings, registers
 * a settings observer for the 12/24-hour format and fills the shortcut strip. Every view reference
 * and counter is static, so the panel inflated most recently is the one every later update writes
 * to. Once attached to a window, a Handler-driven ticker refreshes the clock and the status text
 * about once per second until detach.
 */
package com.syderen.smartcode.dmlauncher;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calderia.mydata.MainMoreApps;
import com.custom.clockscreenhome.CellApplication;
import com.custom.clockscreenhome.ShowAppMostUse;
import com.custom.clockscreenhome.UltilCusstom;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WidgetClockHome extends RelativeLayout {

	/**
	 * Last CPU busy percentage, clamped to 0–100 by restrictPercentage.
	 */
	private static float cpuLevel;

	private static long work;

	private static long total;

	/**
	 * Busy and total jiffies from the previous read(); totalBefore stays 0 until the first sample,
	 * which read() uses to skip the first delta.
	 */
	private static long workBefore;

	private static long totalBefore;

	private static long workT;

	private static long totalT;

	private static BufferedReader reader;

	private static int pId;

	private static String s;

	private static String[] sa;

	private static ActivityManager am;

	private static ActivityManager.MemoryInfo mi;

	/**
	 * Pattern passed to DateFormat.format for the clock; setFormat picks m12 or m24 from the
	 * system 24-hour setting.
	 */
	private static String mFormatTime;

	private static FormatChangeObserver mFormatTimeChangeObserver;

	public static Handler mHandler;

	public static Runnable mTicker;

	private static Calendar mCalendar;

	private static final String m12 = "h:mm";

	private static final String m24 = "k:mm";

	private static TextView tv_bettery;

	private static TextView tv_clock;

	private static TextView tv_fomat_time;

	private static TextView tv_date;

	private static TextView tv_ram;

	private static TextView tv_cpu;

	private static TextView tv_apprunning;

	private static RelativeLayout view_data;

	/**
	 * Defaults only; GUI replaces both sizes with the saved clock and day sizes before any text is
	 * drawn.
	 */
	protected static int mSizeTime = 70;

	protected static int mSizeDay = 20;

	/**
	 * Eight hex digits are ARGB, so a leading alpha of 00 makes the panel background fully
	 * transparent.
	 */
	protected static String mBgColor = "#00000000";

	private static TextView tv_note;

	/**
	 * Set on detach so a ticker run already on its way stops without rescheduling itself.
	 */
	private static boolean mTickerStopped = false;

	static Launcher mLauncher;

	private static final String dmy = "dd-MM-yyyy";

	/**
	 * One decimal place with at least one integer digit, so 12.345 becomes "12.3" and 0.04 becomes
	 * "0.0".
	 */
	private static DecimalFormat mFormatPercent = new DecimalFormat("##0.0");

	public WidgetClockHome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetClockHome(Context context) {
		super(context);

	}

	/**
	 * mLauncher must be set first because GUI, initSystem and initAppUseMost all read it. GUI runs
	 * before initSystem, so the clock views exist before the format observer can fire. Returning
	 * false from the long-click handler leaves the event unconsumed after the dialog opens.
	 */
	static WidgetClockHome fromXml(int resId, Launcher app, ViewGroup group,
			UserMyWidgetInfo folderInfo) {
		mLauncher = app;
		WidgetClockHome root = (WidgetClockHome) LayoutInflater.from(app)
				.inflate(resId, group, false);
		LinearLayout rootView = (LinearLayout) root.findViewById(R.id.rootView);
		rootView.setBackgroundColor(Color.parseColor(mBgColor));
		rootView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				dialogAddWallpaper();
				return false;
			}
		});

		GUI(root);
		initSystem();
		initAppUseMost(root);
		return root;
	}

	/**
	 * Return an application shortcut for the most used apps group.
	 * 
	 * @param appInfo
	 *            The application info.
	 * 
	 * @return A View inflated from R.layout.application.
	 */
	static View createShortcut(ApplicationInfoCustom appInfo) {
		// Inflates against groupAppsMostUse, so it relies on initAppUseMost having created that
		// group.
		return createShortcut(R.layout.application, groupAppsMostUse, appInfo);
	}

	/**
	 * Creates a new application shortcut.
	 * 
	 * @param resId
	 *            The resource id of the layout to use to create the shortcut
	 * @param parent
	 *            The group the shortcut belongs to.
	 * @param info
	 *            The application info.
	 * @return A View inflated from resId.
	 */
	static View createShortcut(int resId, ViewGroup parent,
			ApplicationInfoCustom info) {
		// The shortcut icon is a composite: a background image from assets, chosen by the
		// icon-style setting, is scaled to the icon's size, and the app icon is shrunk by the
		// padding setting and drawn on top of it. The filtered flag makes the thumbnail step run
		// once per ApplicationInfoCustom, since the thumbnail replaces info.icon.
		final CounterTextView favorite = (CounterTextView) Launcher.mInflaterApp
				.inflate(resId, parent, false);
		if (!info.filtered) {
			info.icon = UltilCusstom.createIconThumbnail(info.icon, mLauncher);
			info.filtered = true;
		}
		// 创建背景图片
		int padding = MyLauncherSettingsHelper.getIconCustomSize(mLauncher);
		String strNameFile = "data/iconappcustom/"
				+ MyLauncherSettingsHelper.getIconCustom(mLauncher) + ".png";
		Bitmap bitmapBackground = MyLauncherSettingsHelper.getBitmapFromAsset(
				mLauncher, strNameFile, padding);
		Bitmap bitmapIconApp = drawableToBitmap(info.icon);

		// 绘制新的icon app
		Bitmap combinedBitmap = Bitmap.createBitmap(
				bitmapIconApp.getWidth(), bitmapIconApp.getHeight(),
				bitmapIconApp.getConfig());

		// create a canvas object using the bitmap created above
		Canvas canvas = new Canvas(combinedBitmap);

		// The background is stretched to the icon bitmap's exact size so both layers share one
		// coordinate space.
		Bitmap resizedBackground = Bitmap.createScaledBitmap(
				bitmapBackground, bitmapIconApp.getWidth(), bitmapIconApp.getHeight(), false);

		canvas.drawBitmap(resizedBackground, 0, 0, null);
		
		Bitmap resizedIcon = Bitmap.createScaledBitmap(bitmapIconApp, bitmapIconApp.getWidth()
				- padding, bitmapIconApp.getHeight() - padding, false);
		
		// The icon is shrunk by padding and centred on the background. For example, a 96px icon
		// with padding 16 is drawn at 80x80 at offset 8. An odd padding such as 15 gives offset 7,
		// leaving one extra pixel on the right and bottom.
		canvas.drawBitmap(resizedIcon, padding/2, padding/2,
				null);

		Drawable draw = new BitmapDrawable(mLauncher.getResources(),
				combinedBitmap);
		// The composite goes in the top slot, so it sits above the label.
		favorite.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
		if (!MyLauncherSettingsHelper.getUIHideLabels(mLauncher)) {
			favorite.setText(info.title);
		}
		// The tag carries the app info so code that later handles the view can find which app it
		// stands for.
		favorite.setTag(info);
		if (Launcher.getThemeFont() != null) {
			favorite.setTypeface(Launcher.getThemeFont());
		}
		favorite.setCounter(info.counter, info.counterColor);

		return favorite;
	}

	/**
	 * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn onto a new ARGB_8888
	 * bitmap at its intrinsic size. A drawable with no intrinsic size reports -1, so both
	 * dimensions are raised to at least 1 to keep createBitmap from failing.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			int width = drawable.getIntrinsicWidth();
			width = width > 0 ? width : 1;
			int height = drawable.getIntrinsicHeight();
			height = height > 0 ? height : 1;
			bitmap = Bitmap.createBitmap(width,
					height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	/**
	 * Called from GUI only when the status block is shown, so the status views, the process id and
	 * the ActivityManager used by read() are set up only in that case.
	 */
	private static void initInfoDataGUI(WidgetClockHome root) {
		tv_bettery = (TextView) root.findViewById(R.id.text_bettery);
		tv_ram = (TextView) root.findViewById(R.id.text_ram);
		tv_cpu = (TextView) root.findViewById(R.id.text_cpu);
		tv_note = (TextView) root.findViewById(R.id.tv_note);
		tv_apprunning = (TextView) root.findViewById(R.id.text_systemapp);
		if (Launcher.getThemeFont() != null) {
			tv_bettery.setTypeface(Launcher.getThemeFont());
			tv_ram.setTypeface(Launcher.getThemeFont());
			tv_cpu.setTypeface(Launcher.getThemeFont());
			tv_apprunning.setTypeface(Launcher.getThemeFont());
			tv_note.setTypeface(Launcher.getThemeFont());
		}

		int mcolor = MyLauncherSettingsHelper
				.getDesktopLabelColorText(mLauncher);
		tv_bettery.setTextColor(mcolor);
		tv_ram.setTextColor(mcolor);
		tv_cpu.setTextColor(mcolor);
		tv_apprunning.setTextColor(mcolor);
		tv_note.setTextColor(mcolor);

		final int colorShadow = MyLauncherSettingsHelper
				.getDesktopLabelColorShadow(mLauncher);

		tv_bettery.setShadowLayer(2, 1, 1, colorShadow);
		tv_ram.setShadowLayer(2, 1, 1, colorShadow);
		tv_cpu.setShadowLayer(2, 1, 1, colorShadow);
		tv_apprunning.setShadowLayer(2, 1, 1, colorShadow);
		tv_note.setShadowLayer(2, 1, 1, colorShadow);

		int sizetext = MyLauncherSettingsHelper.getDesktopLabelSize(mLauncher);
		tv_bettery.setTextSize(sizetext);
		tv_ram.setTextSize(sizetext);
		tv_cpu.setTextSize(sizetext);
		tv_apprunning.setTextSize(sizetext);
		tv_note.setTextSize(sizetext);

		// The process id selects the /proc/<pid>/stat file that read() opens.
		pId = android.os.Process.myPid();
		am = (ActivityManager) mLauncher
				.getSystemService(Context.ACTIVITY_SERVICE);
		mi = new ActivityManager.MemoryInfo();

		tv_note.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mLauncher, MainMoreApps.class);
				mLauncher.startActivity(intent);
			}
		});
	}

	/**
	 * Runs on every tick. The settings check matches the one in GUI, so the status views are
	 * touched only when initInfoDataGUI has bound them. Any exception is logged and the rest of
	 * that tick's status update is skipped.
	 */
	private static void getDataInfo() {
		try {
			/*
			 * Lấy thông tin trạng thái Bettery
			 */
			if (!MyLauncherSettingsHelper.getDesktopScreenHomeData(mLauncher)) {
				IntentFilter ifilter = new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED);
				// With a null receiver, registerReceiver registers nothing and returns the last
				// sticky battery broadcast.
				Intent batteryStatus = mLauncher.registerReceiver(null, ifilter);
				int level = batteryStatus.getIntExtra(
						BatteryManager.EXTRA_LEVEL, -1);
				// Battery temperature arrives in tenths of a degree, so 312 is shown as 31.2.
				float temp = ((float) (batteryStatus.getIntExtra(
						BatteryManager.EXTRA_TEMPERATURE, 0))) / 10;
				String tempText = " - " + temp + " ℃";
				tv_bettery.setText(level + "%" + tempText);

				/*
				 * Lấy thông tin trạng thái CPU
				 */
				read();

				// Total RAM comes back in bytes and is turned into MiB so it matches
				// availableRam(). For example, 4096 MiB in total with 1024 MiB free shows "Free
				// 25%(RAM)".
				double doTotalRam = getTotalRAMaccess() / 1048576.0;
				double doAvailableRam = availableRam();
				int intPersentFreeRam = (int) ((doAvailableRam / doTotalRam) * 100);
				tv_ram.setText("Free " + intPersentFreeRam + "%(RAM)");

				ActivityManager am = (ActivityManager) mLauncher
						.getSystemService(Context.ACTIVITY_SERVICE);
				// At most 20 tasks are asked for. The shown count is one less than the number
				// returned, and a result of one or none shows the empty message instead.
				List<ActivityManager.RunningTaskInfo> alltasks = am
						.getRunningTasks(20);
				int numberApp = alltasks.size();
				if (numberApp <= 1) {
					tv_apprunning.setText(mLauncher.getString(R.string.str_app_running_empty));
				} else {
					tv_apprunning.setText(String.format(mLauncher.getString(R.string.str_app_running), numberApp - 1));
				}
			}
		} catch (Exception e) {
			Log.e("getDataInfo", "Bug: " + e);
		}
	}

	/**
	 * Hides the status block or binds and styles it, depending on the same setting getDataInfo
	 * checks. It then styles the clock, the AM/PM marker and the date. Long-pressing the clock
	 * opens an alarm screen and long-pressing the date opens a calendar.
	 */
	private static void GUI(WidgetClockHome root) {
		view_data = (RelativeLayout) root.findViewById(R.id.view_data);
		if (MyLauncherSettingsHelper.getDesktopScreenHomeData(mLauncher)) {
			view_data.setVisibility(View.GONE);
		} else {
			view_data.setVisibility(View.VISIBLE);
			initInfoDataGUI(root);
		}
		mSizeTime = MyLauncherSettingsHelper.getClockSize(mLauncher);
		mSizeDay = MyLauncherSettingsHelper.getDayTimeSize(mLauncher);
		int mcolor = MyLauncherSettingsHelper
				.getDesktopLabelColorText(mLauncher);

		tv_clock = (TextView) root.findViewById(R.id.tv_clock);
		tv_fomat_time = (TextView) root.findViewById(R.id.tv_fomat_time);
		tv_date = (TextView) root.findViewById(R.id.tv_date);

		final int colorShadow = MyLauncherSettingsHelper
				.getDesktopLabelColorShadow(mLauncher);

		if (Launcher.getThemeFont() != null) {
			tv_clock.setTypeface(Launcher.getThemeFont());
			tv_fomat_time.setTypeface(Launcher.getThemeFont());
			tv_date.setTypeface(Launcher.getThemeFont());
		}
		tv_clock.setShadowLayer(2, 1, 1, colorShadow);
		tv_clock.setTextSize(mSizeTime);
		tv_clock.setTextColor(mcolor);

		tv_clock.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				try {
					((Vibrator) mLauncher
							.getSystemService(Context.VIBRATOR_SERVICE))
							.vibrate(50);
					Intent openClockIntent = new Intent(
							"android.intent.action.SET_ALARM");
					// The Launcher is used as the context, and the new-task flag starts the alarm
					// activity in its own task.
					openClockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mLauncher.startActivity(openClockIntent);
				} catch (Exception e) {
					Log.e("event", "Bug DeskClock: " + e);
				}
				return false;
			}
		});

		tv_fomat_time.setShadowLayer(2, 1, 1, colorShadow);
		tv_fomat_time.setTextSize(mSizeDay);
		tv_fomat_time.setTextColor(mcolor);

		tv_date.setShadowLayer(2, 1, 1, colorShadow);
		tv_date.setTextSize(mSizeDay);
		tv_date.setTextColor(mcolor);

		tv_date.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				try {
					((Vibrator) mLauncher
							.getSystemService(Context.VIBRATOR_SERVICE))
							.vibrate(50);
					// The instant in the calendar content URI is the current time in milliseconds.
					// ACTION_VIEW on that URI opens whichever calendar app handles it, and a
					// missing handler is caught and logged.
					final Calendar startTime = Calendar.getInstance();
					int currentDaycmp = startTime.get(Calendar.DAY_OF_MONTH);
					int currentMonthcmp = startTime.get(Calendar.MONTH);
					int currentYearcmp = startTime.get(Calendar.YEAR);
					int currentHour = startTime.get(Calendar.HOUR_OF_DAY);
					int currentMinute = startTime
							.get(Calendar.MINUTE);
					startTime.set(currentYearcmp, currentMonthcmp, currentDaycmp, currentHour, currentMinute);
					Uri uri = Uri
							.parse("content://com.android.calendar/time/"
									+ String.valueOf(startTime
											.getTimeInMillis()));
					Intent intentOpenCalendar = new Intent(Intent.ACTION_VIEW,
							uri);
					mLauncher.startActivity(intentOpenCalendar);
				} catch (Exception e) {
					Log.e("Event", "Bug Calander : " + e);
				}
				return false;
			}
		});
	}

	/**
	 * The Calendar is created once and reused by every tick. Any earlier observer is unregistered
	 * before a new one is added, so repeated fromXml calls do not stack observers. Watching
	 * descendants of Settings.System lets a change to the 24-hour setting reach setFormat.
	 */
	private static void initSystem() {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}
		if (mFormatTimeChangeObserver != null) {
			mLauncher.getContentResolver().unregisterContentObserver(mFormatTimeChangeObserver);
		}
		mFormatTimeChangeObserver = new FormatChangeObserver();
		mLauncher.getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatTimeChangeObserver);
		setFormat();
	}

	/**
	 * A new Handler is built on each attach, on the UI thread, and the static mHandler and mTicker
	 * are replaced. The first run happens at once and each run then schedules the next.
	 */
	@Override
	protected void onAttachedToWindow() {
		mTickerStopped = false;
		super.onAttachedToWindow();
		mHandler = new Handler();

		/**
		 * thời gian sẽ được cập nhật bình thường cho tới khi nó bị dừng lại
		 */
		mTicker = new Runnable() {
			@SuppressLint("SimpleDateFormat")
			public void run() {
				// Detaching removes the posted callback; a run that still comes returns here
				// without rescheduling.
				if (mTickerStopped)
					return;

				getDataInfo();

				mCalendar.setTimeInMillis(System.currentTimeMillis());
				tv_clock.setText(DateFormat.format(mFormatTime, mCalendar));
				// The "aa" marker is written whatever the 12/24-hour mode is.
				tv_fomat_time.setText(DateFormat.format("aa", mCalendar));

				SimpleDateFormat df = new SimpleDateFormat(dmy);
				String formattedDate = df.format(mCalendar.getTime());
				// The weekday name always uses US English. The numeric date uses the default
				// locale and the dd-MM-yyyy pattern.
				SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE",
						Locale.US);
				Calendar calendar = Calendar.getInstance();
				String weekDay = dayFormat.format(calendar.getTime());
				tv_date.setText(weekDay + ", " + formattedDate);

				WidgetClockHome.this.invalidate();
				long now = SystemClock.uptimeMillis();
				// This rounds up to the next whole second of uptime. At now = 12345 the next run
				// is at 13000, and at exactly 12000 it is at 13000.
				long next = now + (1000 - now % 1000);
				mHandler.postAtTime(mTicker, next);
			}
		};
		mTicker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mTickerStopped = true;
		// Removes only the ticker currently in mTicker; the flag above covers a run that is
		// already under way.
		mHandler.removeCallbacks(mTicker);
	}

	/**
	 * Its Handler binds to the looper of the thread that creates it, which here is the thread that
	 * ran initSystem, so onChange runs there.
	 */
	private static class FormatChangeObserver extends ContentObserver {
		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}

	private static boolean get24HourMode() {
		return DateFormat.is24HourFormat(mLauncher);
	}

	private static void setFormat() {
		if (get24HourMode()) {
			mFormatTime = m24;
		} else {
			mFormatTime = m12;
		}
	}

	public static CellApplication groupAppsMostUse;

	/**
	 * The strip gets twice the desktop column count and 2 as the other argument to showData.
	 * groupAppsMostUse is assigned before showData runs, so createShortcut(appInfo) has a parent
	 * to inflate into.
	 */
	static void initAppUseMost(WidgetClockHome root) {
		RelativeLayout rootViewMostUse = (RelativeLayout) root
				.findViewById(R.id.rootView2);
		groupAppsMostUse = new CellApplication(mLauncher);
		rootViewMostUse.addView(groupAppsMostUse);
		int columX2 = MyLauncherSettingsHelper.getDesktopColumns(mLauncher);
		columX2 = columX2 * 2;
		ShowAppMostUse.showData(mLauncher, columX2, 2);
	}

	static void dialogAddWallpaper() {
		((Vibrator) mLauncher
				.getSystemService(Context.VIBRATOR_SERVICE))
				.vibrate(50);
		// Opens a two-button dialog: one offers a wallpaper chooser and the other opens launcher
		// settings, and each button dismisses the dialog after starting its activity.
		final Dialog dialog = new Dialog(mLauncher, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_add_wallpaper1);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		TextView tv_name_app = (TextView) dialog
				.findViewById(R.id.tv_name_app);
		TextView tv_name_app_setting = (TextView) dialog
				.findViewById(R.id.tv_name_app_setting);
		final Typeface themeFont = Typeface.createFromAsset(
				mLauncher.getAssets(),
				MyLauncherSettingsHelper.getFontLuncher(mLauncher));
		tv_name_app.setTypeface(themeFont);
		tv_name_app_setting.setTypeface(themeFont);
		RelativeLayout btn_wallpaper = (RelativeLayout) dialog.getWindow()
				.findViewById(R.id.button_wallpaper);
		btn_wallpaper.setOnClickListener(new OnClickListener() {
			@SuppressLint("ServiceCast")
			@Override
			public void onClick(View view) {
				Intent intent_wallpaper = new Intent(
						Intent.ACTION_SET_WALLPAPER);
				Intent chooser = Intent.createChooser(intent_wallpaper,
						mLauncher.getText(R.string.chooser_wallpaper));
				// Try to add the wallpaper config for the currently
				// installed wallpaper.
				WallpaperManager wm = (WallpaperManager) mLauncher
						.getSystemService(Context.WALLPAPER_SERVICE);
				WallpaperInfo wi = wm.getWallpaperInfo();
				// When the current wallpaper is a live one with a settings activity, a labelled
				// entry pointing at that activity is placed at the front of the chooser. Its label
				// is resolved from the launcher's package.
				if (wi != null && wi.getSettingsActivity() != null) {
					LabeledIntent li = new LabeledIntent(
							mLauncher.getPackageName(),
							R.string.configure_wallpaper, 0);
					li.setClassName(wi.getPackageName(),
							wi.getSettingsActivity());
					chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
							new Intent[] { li });
				}
				mLauncher.startActivity(chooser);
				dialog.dismiss();
			}
		});
		RelativeLayout btn_setting_launcher = (RelativeLayout) dialog
				.getWindow().findViewById(R.id.button_setting_launcher);
		btn_setting_launcher.setOnClickListener(new OnClickListener() {
			@SuppressLint("ServiceCast")
			@Override
			public void onClick(View view) {
				final Intent launchPreferencesIntent = new Intent().setClass(mLauncher,
						MyLauncherSettings.class);
				mLauncher.startActivity(launchPreferencesIntent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/*
	 * return : total RAM in bytes, or -1 on read error
	 */
	public static double getTotalRAMaccess() {
		// Reads the first line of /proc/meminfo, for example "MemTotal: 3891234 kB". The second
		// whitespace-separated token is in kB, so multiplying by 1024 gives bytes. Only
		// IOException is caught; a parse failure reaches the caller.
		double totalRAM = -1;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
			String firstMatchSring = br.readLine();
			String[] arrayStr = firstMatchSring.split("\\s+");
			totalRAM = Long.valueOf(arrayStr[1]) * 1024;
			br.close();
		} catch (IOException e) {
			totalRAM = -1.0;
		}
		return totalRAM;
	}

	public static double availableRam() {
		Long aviableRam = 0L;
		ActivityManager activityManager = (ActivityManager) mLauncher
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		// Integer division truncates to whole MiB, so 1536.9 MiB becomes 1536.
		aviableRam = mi.availMem / 1048576L;
		return aviableRam;
	}

	private static float restrictPercentage(float usage) {
		if (usage > 100) {
			usage = 100;
		} else if (usage < 0) {
			usage = 0;
		}
		return usage;
	}

	/**
	 * The first line of /proc/stat gives the busy time (user, nice, system) and the total (busy
	 * plus idle, iowait, irq, softirq). The CPU percentage is the busy delta over the total delta
	 * between two calls. For example, totals of 1000 then 1200 with busy time of 300 then 350 give
	 * 50 × 100 / 200 = 25.0%. The first call only records the baseline.
	 */
	private static void read() {
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));

			s = reader.readLine();
			while (s != null) {

				s = reader.readLine();

			}
			reader.close();

			am.getMemoryInfo(mi);

			reader = new BufferedReader(new FileReader("/proc/stat"));

			sa = reader.readLine().split("[ ]+", 9);

			work = Long.parseLong(sa[1]) + Long.parseLong(sa[2])
					+ Long.parseLong(sa[3]);

			total = work + Long.parseLong(sa[4]) + Long.parseLong(sa[5])
					+ Long.parseLong(sa[6]) + Long.parseLong(sa[7]);

			reader.close();

			reader = new BufferedReader(new FileReader("/proc/" + pId + "/stat"));
			sa = reader.readLine().split("[ ]+", 18);
			reader.close();

			// No text is written until a previous sample exists, so the CPU label stays as it was
			// for the first tick.
			if (totalBefore != 0) {

				totalT = (total - totalBefore);
				workT = (work - workBefore);
				cpuLevel = restrictPercentage((float) (workT * 100) / totalT);
				tv_cpu.setText(mFormatPercent.format(cpuLevel) + "%(CPU)");
			}
			// The baseline is always updated, so each percentage covers only the time since the
			// previous tick.
			totalBefore = total;
			workBefore = work;
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

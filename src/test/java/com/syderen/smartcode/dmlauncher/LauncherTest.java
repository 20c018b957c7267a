package com.syderen.smartcode.dmlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calderia.mydata.MainMoreApps;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private static final ComponentName DIALER = new ComponentName("com.android.dialer",
			"com.android.dialer.DialtactsActivity");
	private static final ComponentName CONTACTS = new ComponentName("com.android.contacts",
			"com.android.contacts.activities.PeopleActivity");

	private Application app;
	private Launcher launcher;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		String total = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", "");
		memory.availMem = Long.parseLong(total) * 1024 / 2;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
		launchable.addCategory(Intent.CATEGORY_LAUNCHER);
		for (ComponentName dock : new ComponentName[] { DIALER, CONTACTS }) {
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(dock);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(dock, launchable);
		}
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		assertEquals(Launcher.class.getName(), app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
		launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
	}

	@Test
	public void homeScreenShowsClockWidgetNewInstallWidgetAndDock() {
		assertTrue(text(R.id.tv_clock).matches("\\d{1,2}:\\d\\d"));
		assertTrue(text(R.id.tv_date).matches("\\w+day, \\d\\d-\\d\\d-\\d{4}"));
		assertTrue(text(R.id.text_bettery).startsWith("42%"));
		assertTrue(text(R.id.text_ram).matches("Free (49|50)%\\(RAM\\)"));
		assertEquals(app.getString(R.string.str_app_running_empty), text(R.id.text_systemapp));
		assertTrue(WidgetAppNewInstall.groupAppsNewInstall.isShown());
		ApplicationInfoCustom dock = (ApplicationInfoCustom) Launcher.mLAB.getTag();
		assertEquals("com.android.dialer", dock.packetname);
		assertEquals(-1, dock.container);
		assertNotNull(Launcher.mLAB.getDrawable());
		assertNull(Launcher.mRAB.getTag());
	}

	@Test
	public void clockDateAndNoteOpenTheirApps() {
		launcher.findViewById(R.id.tv_clock).performLongClick();
		assertEquals("android.intent.action.SET_ALARM", nextStarted().getAction());
		launcher.findViewById(R.id.tv_date).performLongClick();
		assertTrue(nextStarted().getDataString().startsWith("content://com.android.calendar/time/"));
		launcher.findViewById(R.id.tv_note).performClick();
		assertEquals(MainMoreApps.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void widgetLongPressDialogOpensWallpaperChooserAndSettings() {
		launcher.findViewById(R.id.rootView).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_wallpaper).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertTrue(!dialog.isShowing());

		launcher.findViewById(R.id.rootView).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_setting_launcher).performClick();
		assertEquals(MyLauncherSettings.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void dockTapStartsItsApp() {
		Launcher.mLAB.performClick();
		assertEquals(DIALER, nextStarted().getComponent());
	}

	@Test
	public void dockAppDroppedOnZoneOpensItsDetails() {
		View zone = launcher.findViewById(R.id.info_zone);
		assertEquals(View.INVISIBLE, zone.getVisibility());
		assertTrue(Launcher.mLAB.performLongClick());
		assertEquals(View.VISIBLE, zone.getVisibility());
		dragTo(zone);
		Intent details = nextStarted();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.android.dialer", details.getDataString());
		assertEquals(View.INVISIBLE, zone.getVisibility());
	}

	@Test
	public void longPressLiftedInPlaceEndsTheDragAndTheNextTapOpensItsSlot() {
		View zone = launcher.findViewById(R.id.info_zone);
		View window = launcher.getWindow().getDecorView();
		touch(window, Launcher.mLAB, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, zone.getVisibility());
		touch(window, Launcher.mLAB, MotionEvent.ACTION_UP);
		assertEquals(View.INVISIBLE, zone.getVisibility());

		touch(window, Launcher.mLAB2, MotionEvent.ACTION_DOWN);
		touch(window, Launcher.mLAB2, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CONTACTS, nextStarted().getComponent());
	}

	@Test
	public void itemOfferingNoPackageOpensMoreAppsOnlyWhenLiftedOnZone() {
		ApplicationInfoCustom item = (ApplicationInfoCustom) Launcher.mLAB.getTag();
		item.IdmyAds = 0;
		DragLayer dragLayer = (DragLayer) launcher.findViewById(R.id.drag_layer);
		dragLayer.startDrag(Launcher.mLAB, launcher, item, 0);
		dragTo(Launcher.mRAB);
		assertNull(nextStarted());

		dragLayer.startDrag(Launcher.mLAB, launcher, item, 0);
		dragTo(launcher.findViewById(R.id.info_zone));
		assertEquals(MainMoreApps.class.getName(), nextStarted().getComponent().getClassName());
	}

	private void dragTo(View target) {
		View dragLayer = launcher.findViewById(R.id.drag_layer);
		touch(dragLayer, target, MotionEvent.ACTION_MOVE);
		touch(dragLayer, target, MotionEvent.ACTION_UP);
	}

	/** Dispatches a touch at the middle of target to root. */
	private void touch(View root, View target, int action) {
		int[] at = new int[2];
		int[] origin = new int[2];
		target.getLocationOnScreen(at);
		root.getLocationOnScreen(origin);
		float x = at[0] - origin[0] + target.getWidth() / 2f;
		float y = at[1] - origin[1] + target.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		root.dispatchTouchEvent(event);
		event.recycle();
	}

	private String text(int id) {
		return ((TextView) launcher.findViewById(id)).getText().toString();
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}
}

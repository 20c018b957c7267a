/*
 * Robolectric tests for the clock widget's most-used grid. setUp installs fake apps and starts the
 * Launcher as the HOME activity. foreground() then fakes the top running task, fires the next
 * scheduled alarm's PendingIntent and drains the main looper, so counting and the grid redraw
 * finish before any assertion. tiles() and tile() read WidgetClockHome.groupAppsMostUse through
 * each child's ApplicationInfoCustom tag, and counts() reads the same data back from
 * DatabaseAssets. Every test therefore needs setUp's launcher to have left an alarm scheduled
 * before foreground is first called.
 */
package com.custom.clockscreenhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.calderia.mydata.MainMoreApps;
import com.syderen.smartcode.dmlauncher.ApplicationInfoCustom;
import com.syderen.smartcode.dmlauncher.Launcher;
import com.syderen.smartcode.dmlauncher.R;
import com.syderen.smartcode.dmlauncher.WidgetClockHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The clock widget's most-used grid, counted by the alarm's receiver from the foreground task.
 */
@RunWith(RobolectricTestRunner.class)
public class MostUsedGridTest {

	static final String A = "com.example.alpha";
	static final String B = "com.example.beta";
	static final String C = "com.example.gamma";
	/**
	 * Installed like A and B, but the first test expects no count row for it at all, so the
	 * receiver must skip this package.
	 */
	static final String DOCK = "com.android.dialer";

	private Application app;

	/** Installs a user app with a launchable activity, as a store would. */
	static void install(Context context, String pkg, String activity) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// The ApplicationInfo carries the package name too, so lookups that go through
		// applicationInfo resolve to the same package.
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(context.getPackageManager()).installPackage(info);
		// Gives the package an icon that uninstall() clears again.
		shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
		ComponentName component = new ComponentName(pkg, activity);
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
		// A MAIN/LAUNCHER filter makes the activity appear in launcher-intent queries, the same
		// way a store-installed app does.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	/** Uninstalls pkg; Robolectric keeps a removed package's icon unless it is cleared. */
	static void uninstall(Context context, String pkg) {
		shadowOf(context.getPackageManager()).removePackage(pkg);
		shadowOf(context.getPackageManager()).setApplicationIcon(pkg, null);
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		install(app, A, A + ".Main");
		install(app, B, B + ".Main");
		install(app, DOCK, "com.android.dialer.DialtactsActivity");
		// foreground() depends on an alarm being scheduled by the time this returns; if none is,
		// peekNextScheduledAlarm() yields null and the send throws.
		Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
				.setup();
	}

	/** Puts pkg in the foreground and fires the alarm that StartupReceiver set. */
	private void foreground(String pkg) throws Exception {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		// A single task makes its topActivity the only candidate for the foreground app.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// Sends the alarm's PendingIntent directly instead of advancing the clock, so each call
		// counts as exactly one tick.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
		// Idling delivers the broadcast and runs any posted grid update before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Package of each tile in child order; null for the More-apps tile. */
	private static List<String> tiles() {
		List<String> tiles = new ArrayList<String>();
		for (int i = 0; i < WidgetClockHome.groupAppsMostUse.getChildCount(); i++) {
			// The More-apps tile's tag has a null packetname, so it shows up as null in this list.
			tiles.add(((ApplicationInfoCustom) WidgetClockHome.groupAppsMostUse.getChildAt(i).getTag()).packetname);
		}
		return tiles;
	}

	private static View tile(String pkg) {
		// indexOf(null) finds the More-apps tile. A package with no tile gives index -1, and
		// getChildAt(-1) returns null.
		return WidgetClockHome.groupAppsMostUse.getChildAt(tiles().indexOf(pkg));
	}

	private Map<String, Integer> counts() {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		// Opens the database anew on each call, so it reflects writes made since the previous
		// read.
		for (ObjectApplication row : new DatabaseAssets(app, "datalauncher.sqlite").getAppMostUse()) {
			counts.put(row.getPacketname(), row.getNumberCount());
		}
		return counts;
	}

	@Test
	public void foregroundAppsAreCountedOncePerStayButNeverTheLauncherOrTheDock() throws Exception {
		assertNotNull(Launcher.mLAB.getTag());
		foreground(A);
		foreground(A);
		foreground(B);
		// The launcher's own package is brought to the front between B and DOCK.
		foreground(app.getPackageName());
		foreground(DOCK);
		foreground(A);

		// B comes before A even though A has the higher count, so the tile order here is not
		// descending count.
		assertEquals(Arrays.asList(B, A, null), tiles());
		Map<String, Integer> counts = counts();
		// A was in front three times but counts 2: the back-to-back pair is one stay, and the
		// later return after DOCK is a second.
		assertEquals(Integer.valueOf(2), counts.get(A));
		assertEquals(Integer.valueOf(1), counts.get(B));
		// The launcher gets a row, but with 0, while DOCK gets no row at all.
		assertEquals(Integer.valueOf(0), counts.get(app.getPackageName()));
		assertNull(counts.get(DOCK));
	}

	@Test
	public void tappingATileStartsItsAppAndMoreAppsOpensMainMoreApps() throws Exception {
		foreground(A);
		tile(A).performClick();
		assertEquals(A, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		// tile(null) is the More-apps tile.
		tile(null).performClick();
		assertEquals(MainMoreApps.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void threeRowGridPutsTheMiddleBandInRow1() throws Exception {
		foreground(A);
		foreground(B);
		// Redraws the grid with the arguments 6 and 3 and replaces the children, so tile(A) reads
		// the new layout params.
		ShowAppMostUse.showData(WidgetClockHome.groupAppsMostUse.getContext(), 6, 3);
		CellApplication.LayoutParams lp = (CellApplication.LayoutParams) tile(A).getLayoutParams();
		// cellX,cellY: A lands in column 0 of row 1.
		assertEquals("0,1", lp.cellX + "," + lp.cellY);
	}

	@Test
	public void anUninstalledAppLosesOnlyItsOwnTile() throws Exception {
		install(app, C, C + ".Main");
		foreground(A);
		foreground(B);
		foreground(A);
		uninstall(app, A);
		// Foregrounding C triggers a redraw after A is gone; B keeps its tile and C takes the
		// place A had.
		foreground(C);
		assertEquals(Arrays.asList(B, C, null), tiles());
	}

	@Test
	public void longPressYesBlanksTheRowAndNoKeepsIt() throws Exception {
		foreground(A);
		foreground(B);

		tile(A).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel leaves both the tile order and the counts unchanged.
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Arrays.asList(A, B, null), tiles());

		tile(A).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertEquals(Arrays.asList(B, null), tiles());
		// Yes removes A's row and leaves a row keyed "empty" with count 0 in its place.
		assertNull(counts().get(A));
		assertEquals(Integer.valueOf(0), counts().get("empty"));
	}
}

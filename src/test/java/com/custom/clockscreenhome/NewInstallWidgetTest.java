/*
 * Robolectric tests for the new-install widget. setUp starts the Launcher as HOME. added() can
 * install a fake app through MostUsedGridTest.install, then broadcasts PACKAGE_ADDED and drains
 * the looper. cells() and tile() read WidgetAppNewInstall.groupAppsNewInstall, mapping each
 * child's tag to a package and its CellApplication layout params to a cell. The static group
 * always belongs to the launcher most recently set up, which is why one test calls setUp() again
 * to reload.
 */
package com.custom.clockscreenhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.syderen.smartcode.dmlauncher.ApplicationInfoCustom;
import com.syderen.smartcode.dmlauncher.Launcher;
import com.syderen.smartcode.dmlauncher.R;
import com.syderen.smartcode.dmlauncher.WidgetAppNewInstall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The new-install widget, fed by NewInstallReceiver from the system's PACKAGE_ADDED broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInstallWidgetTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
				.setup();
	}

	/** Sends PACKAGE_ADDED as the system does: implicit, with the package: Uri. */
	private void added(String pkg, boolean install, boolean replacing) {
		// Passing false lets a test broadcast for a package it set up itself, such as the system
		// app below.
		if (install) {
			MostUsedGridTest.install(app, pkg, pkg + ".Main");
		}
		// EXTRA_REPLACING true marks the broadcast as an update of an existing package.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
				.putExtra(Intent.EXTRA_REPLACING, replacing));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each tile's package ("more" for the More-apps tile) and its cell as "x,y". */
	private static Map<String, String> cells() {
		Map<String, String> cells = new HashMap<String, String>();
		for (int i = 0; i < WidgetAppNewInstall.groupAppsNewInstall.getChildCount(); i++) {
			View child = WidgetAppNewInstall.groupAppsNewInstall.getChildAt(i);
			CellApplication.LayoutParams lp = (CellApplication.LayoutParams) child.getLayoutParams();
			String pkg = ((ApplicationInfoCustom) child.getTag()).packetname;
			// Keys are packages, so two tiles for one package would collapse into one entry; the
			// size assertions catch that.
			cells.put(pkg == null ? "more" : pkg, lp.cellX + "," + lp.cellY);
		}
		return cells;
	}

	private static View tile(String pkg) {
		for (int i = 0; i < WidgetAppNewInstall.groupAppsNewInstall.getChildCount(); i++) {
			View child = WidgetAppNewInstall.groupAppsNewInstall.getChildAt(i);
			// pkg must not be null; the More-apps tile never matches because its packetname is
			// null.
			if (pkg.equals(((ApplicationInfoCustom) child.getTag()).packetname)) {
				return child;
			}
		}
		return null;
	}

	@Test
	public void installedAppsGetTilesInInstallOrderThatStartThem() {
		added("com.example.alpha", true, false);
		added("com.example.beta", true, false);

		// The first installed app starts at column 1 of row 0, and the next one follows to its
		// right.
		assertEquals("1,0", cells().get("com.example.alpha"));
		assertEquals("2,0", cells().get("com.example.beta"));
		tile("com.example.beta").performClick();
		assertEquals("com.example.beta",
				shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void anUninstalledAppLosesOnlyItsOwnTile() {
		added("com.example.alpha", true, false);
		added("com.example.beta", true, false);
		MostUsedGridTest.uninstall(app, "com.example.alpha");
		// Starting a new launcher rebuilds the widget from storage. The size of 2 is beta plus the
		// More-apps tile, and beta stays at 2,0 instead of moving up.
		setUp();

		assertEquals(2, cells().size());
		assertEquals("2,0", cells().get("com.example.beta"));
	}

	@Test
	public void deletingATileMovesTheLaterAppsUp() {
		added("com.example.a", true, false);
		added("com.example.b", true, false);
		added("com.example.c", true, false);

		tile("com.example.a").performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming delete removes a's tile and shifts b and c left: b goes 2,0 to 1,0, and c
		// goes 3,0 to 2,0.
		dialog.findViewById(R.id.btn_yes).performClick();

		Map<String, String> cells = cells();
		assertEquals(3, cells.size());
		assertEquals("1,0", cells.get("com.example.b"));
		assertEquals("2,0", cells.get("com.example.c"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theTwoRowGridShowsEveryCellAndAFullGridDropsTheOldest() {
		for (int i = 1; i <= 8; i++) {
			added("com.example.app" + i, true, false);
		}
		// Forces a layout pass so the children have real sizes and positions for the bounds
		// checks.
		WidgetAppNewInstall.groupAppsNewInstall.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();

		Map<String, String> cells = cells();
		// 8 children are 7 apps plus the More-apps tile. app2..app8 fill 1,0, 2,0, 3,0, then 0,1
		// through 3,1 in row order, so app1, the oldest, was dropped.
		assertEquals(8, cells.size());
		assertEquals(8, new HashSet<String>(cells.values()).size());
		assertFalse(cells.containsKey("com.example.app1"));
		assertEquals("1,0", cells.get("com.example.app2"));
		assertEquals("3,1", cells.get("com.example.app8"));
		View group = WidgetAppNewInstall.groupAppsNewInstall;
		Rect bounds = new Rect(0, 0, group.getWidth(), group.getHeight());
		Set<String> corners = new HashSet<String>();
		for (int i = 0; i < 8; i++) {
			View child = WidgetAppNewInstall.groupAppsNewInstall.getChildAt(i);
			assertTrue(child.getWidth() > 0 && bounds.contains(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
			corners.add(child.getLeft() + "," + child.getTop());
		}
		// Distinct top-left corners mean no two tiles were drawn at the same spot, even though all
		// 8 fit inside the group.
		assertEquals(8, corners.size());
	}

	@Test
	public void updatesAndSystemAppsGetNoTile() {
		MostUsedGridTest.install(app, "com.example.system", "com.example.system.Main");
		// Marks the already-installed package as a system app in the package manager's own record,
		// then broadcasts without reinstalling.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.system").applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
		added("com.example.system", false, false);
		added("com.example.update", true, true);

		// Neither the system app nor the update added a child; the only one left is the tile
		// present before any install.
		assertEquals(1, WidgetAppNewInstall.groupAppsNewInstall.getChildCount());
	}
}

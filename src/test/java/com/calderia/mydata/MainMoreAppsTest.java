/*
 * Drives MainMoreApps under Robolectric against a local AppServer serving table files from a
 * directory. It checks what the grid lists, where a tap leads, and which message shows when the
 * network or server gives nothing. Background tasks run inline, and the static cached list is
 * cleared before each test so every activity fetches afresh. Each test starts its own server and
 * tearDown stops it, freeing the port for the next test.
 */
package com.calderia.mydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syderen.smartcode.dmlauncher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainMoreAppsTest {
	private static final String NO_MORE = "No more application on this time, please try again!";
	private final Application app = RuntimeEnvironment.getApplication();
	private AppServer server;

	@Before
	public void setUp() {
		// The fetched list lives in a static field; without this reset one test's apps would show
		// in the next.
		MainMoreApps.arrListMore = null;
		// AsyncTasks run on the calling thread, so the fetch finishes inline and its result is
		// posted to the main looper, which open then idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void listsAppsWhoseOtherIs3Or0WithTheirLogos() throws Exception {
		server = AppServer.start(80, new File("stubs/server/appserver/tables"));
		GridView grid = open().findViewById(R.id.list_app);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			rows.add(text(grid.getChildAt(i), R.id.lName) + " / " + text(grid.getChildAt(i), R.id.tv_catalogy));
		}
		// The expected rows come from the stub tables, and their order matters because the next
		// test taps position 1.
		assertEquals(Arrays.asList("Snow Clock / A clock widget with falling snow", "Color Notes / Notes in many colors",
				"Weather Board / Today's weather at a glance"), rows);
		// Logos load off the main thread: sleeping gives that work real time, and idleFor runs
		// what it posts back, for up to 1000 rounds before the assertion fails.
		for (int i = 0; i < 1000 && !logosLoaded(grid); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue("logos still placeholders", logosLoaded(grid));
	}

	@Test
	public void tapOpensStorePageOrWebPageWithoutStore() throws Exception {
		server = AppServer.start(80, new File("stubs/server/appserver/tables"));
		// With checking on, starting an activity that nothing resolves throws, so the store intent
		// fails while no market handler is registered.
		shadowOf(app).checkActivities(true);
		handle("browser", "http");
		GridView grid = open().findViewById(R.id.list_app);
		// Position 1 is Color Notes; with only an http handler registered, the web page is the
		// expected start.
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
		assertEquals("http://play.google.com/store/apps/details?id=com.example.colornotes",
				shadowOf(app).getNextStartedActivity().getDataString());
		// Once a market handler exists, the same tap is expected to open the store address
		// instead.
		handle("store", "market");
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
		assertEquals("market://details?id=com.example.colornotes", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void noActiveNetworkSaysSo() {
		// No active network; the activity is expected to show the no-network string in
		// R.id.load_app.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.no_network_load), openedText());
	}

	@Test
	public void silentOrEmptyServerSaysNoMoreApps() throws Exception {
		// No server is running yet, so the request fails; the empty table set started next must
		// give the same message.
		assertEquals(NO_MORE, openedText());
		MainMoreApps.arrListMore = null;
		server = AppServer.start(80, new File("src/test/resources/appserver-empty"));
		assertEquals(NO_MORE, openedText());
	}

	@Test
	public void leavingBeforeTheListLoadsClosesTheLoadingDialog() {
		// An executor that drops every task keeps the list from ever loading, so only destroy can
		// dismiss the loading dialog.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
		});
		Robolectric.buildActivity(MainMoreApps.class).setup().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private MainMoreApps open() {
		MainMoreApps activity = Robolectric.buildActivity(MainMoreApps.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Registers a fake activity answering VIEW intents for the scheme, so a started intent with
	 * that scheme resolves.
	 */
	private void handle(String name, String scheme) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName component = new ComponentName("com.example." + name, name);
		pm.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		pm.addIntentFilterForActivity(component, filter);
	}

	/**
	 * Done only when every row's image holds the rounded drawable that RoundedBitmapDisplayer
	 * sets; an empty grid counts as not loaded, so the wait cannot pass early.
	 */
	private static boolean logosLoaded(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView logo = grid.getChildAt(i).findViewById(R.id.img_thumbnail);
			if (!(logo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable)) {
				return false;
			}
		}
		return grid.getChildCount() > 0;
	}

	private String openedText() {
		// Reads R.id.load_app from the whole window rather than from the grid.
		return text(open().getWindow().getDecorView(), R.id.load_app);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}

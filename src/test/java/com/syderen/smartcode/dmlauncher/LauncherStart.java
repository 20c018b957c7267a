/*
 * Runs the launcher once outside the usual fixtures. It copies the host's process id and available
 * memory into shadows, posts a sticky battery broadcast, finds the HOME activity through the
 * package manager and builds it by reflection. Then it advances the main looper, walks the decor
 * view for shown texts and renders the view to a bitmap. The server is stopped in finally whether
 * any step fails or not.
 */
package com.syderen.smartcode.dmlauncher;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

/**
 * Starts the app as its host would: the more-apps server stand-in, the process id, memory and
 * battery state, a phone-sized screen, then the activity that answers the HOME intent. Prints the home screen's texts and writes
 * target/launcher.png. Run with: mvn -q test -Dtest=LauncherStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class LauncherStart {

	@Test
	public void start() throws Exception {
		// The server starts before the activity exists, so anything the launcher requests during
		// setup finds it running.
		AppServer server = AppServer.start(80, new File("stubs/server/appserver/tables"));
		try {
			android.content.Context context = RuntimeEnvironment.getApplication();
			ShadowProcess.setPid((int) ProcessHandle.current().pid());
			ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
			// Reads the host's own /proc/meminfo, so this only works where that file exists.
			for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
				if (line.startsWith("MemAvailable:")) {
					// A line like "MemAvailable:   123456 kB" keeps only its digits, 123456, then
					// becomes 126418944 bytes after multiplying by 1024.
					memory.availMem = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
				}
			}
			Shadows.shadowOf((ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE))
					.setMemoryInfo(memory);
			// Being sticky, this reaches receivers registered later. Level 80 is a percentage, and
			// temperature 305 is in tenths of a degree Celsius as BatteryManager defines it.
			context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
					.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305));
			Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
			// The HOME activity comes from the manifest's filters, not from a class named here; if
			// nothing answers, resolved is null and the next line throws.
			ResolveInfo resolved = context.getPackageManager().resolveActivity(home, 0);
			home.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
			// asSubclass throws ClassCastException if the resolved class is not an Activity.
			Class<? extends Activity> type = Class.forName(resolved.activityInfo.name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, home).setup().get();
			// Moves the looper's clock three seconds ahead, running work posted with delays up to
			// then.
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

			View screen = activity.getWindow().getDecorView();
			printTexts(screen);
			// Width and height come from layout at the size the qualifiers give; a zero size would
			// make createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// Writes relative to the working directory, so target/ must already exist there.
			try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen written to target/launcher.png");
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		// A TextView, including subclasses such as Button, is printed and not searched further.
		// Other groups are walked depth-first in child order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

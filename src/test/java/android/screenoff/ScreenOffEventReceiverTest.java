/*
 * Checks that starting the home activity posts notification id 1 and leaves no telephony listener.
 * A screen-off broadcast should then register a ScreenOffPhoneListener for call-state events, and
 * after the activity is destroyed a further screen-off should register nothing new. The main
 * looper is idled after each step so the broadcasts reach their receivers before the shadows are
 * read.
 */
package android.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.syderen.smartcode.dmlauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffEventReceiverTest {

	@Test
	public void launcherStartPostsNotificationAndScreenOffRegistersCallStateListener() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Started with MAIN and HOME so it launches the way a home screen does; setup runs it from
		// create through resume.
		ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
		ShadowLooper.idleMainLooper();
		assertNotNull(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1));
		assertNull(shadowOf(telephony).getListener());

		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		PhoneStateListener listener = shadowOf(telephony).getListener();
		assertTrue(listener instanceof ScreenOffPhoneListener);
		assertEquals(PhoneStateListener.LISTEN_CALL_STATE, shadowOf(telephony).getEventFlags());

		launcher.destroy();
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		// The same instance still being registered shows that the screen-off after destroy led to
		// no new registration.
		assertSame(listener, shadowOf(telephony).getListener());
	}
}

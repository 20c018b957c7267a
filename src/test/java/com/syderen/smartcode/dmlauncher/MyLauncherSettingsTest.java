package com.syderen.smartcode.dmlauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;
import android.widget.ListView;

import com.custom.clockscreenhome.ActivityBgApplication;
import com.custom.clockscreenhome.ActivityEffectTheme;
import com.custom.clockscreenhome.ActivityFontLuncher;
import com.custom.clockscreenhome.ActivitySettingHomeScreen;
import com.custom.clockscreenhome.ActivityThemeIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyLauncherSettingsTest {

	@Test
	public void eachEntryOpensItsThemeScreen() {
		MyLauncherSettings settings = Robolectric.buildActivity(MyLauncherSettings.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = settings.getListView();
		String[] keys = { "theme_font_luncher", "bg_application", "theme_effect_luncher", "setting_home_screen",
				"theme_icon_laucher" };
		Class<?>[] screens = { ActivityFontLuncher.class, ActivityBgApplication.class, ActivityEffectTheme.class,
				ActivitySettingHomeScreen.class, ActivityThemeIcon.class };
		for (int k = 0; k < keys.length; k++) {
			int position = 0;
			while (!keys[k].equals(((Preference) list.getItemAtPosition(position)).getKey())) {
				position++;
			}
			list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
			assertEquals(screens[k].getName(),
					shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

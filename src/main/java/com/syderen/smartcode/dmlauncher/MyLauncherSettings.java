/*
 * Shows the launcher settings screen by loading the preference entries from
 * R.xml.launcher_settings when the activity is created, using the older PreferenceActivity API.
 */
package com.syderen.smartcode.dmlauncher;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The launcher settings screen: one entry per theme screen (font, drawer background, snow effect,
 * home clock, icon frame). Each entry's intent in R.xml.launcher_settings starts its activity.
 */
public class MyLauncherSettings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.launcher_settings);
	}
}

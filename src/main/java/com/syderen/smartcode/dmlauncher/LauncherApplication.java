/*
 * Application subclass that adds nothing to the platform's onCreate.
 */
package com.syderen.smartcode.dmlauncher;

import android.app.Application;

public class LauncherApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}

/*
 * Package-private subclass that only forwards its Context and host id to AppWidgetHost.
 */
package com.syderen.smartcode.dmlauncher;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/**
 * The launcher's host for app widgets; it adds nothing to the platform's AppWidgetHost.
 */
class LauncherAppWidgetHost extends AppWidgetHost {
	LauncherAppWidgetHost(Context context, int hostId) {
		super(context, hostId);
	}
}

/*
 * Placement record whose widget id stays -1 until one is set.
 */
package com.syderen.smartcode.dmlauncher;

/**
 * An app widget placed by the launcher, known by its AppWidgetHost id.
 */
class LauncherAppWidgetInfo extends ItemInfo {
	int appWidgetId = -1;
}

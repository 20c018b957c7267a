/*
 * Chooses the grid size once, at construction. isScreenLandscape is asked separately for columns
 * and rows, and the counts then stay fixed for the view's life even if the screen later turns. All
 * measuring and layout is CellApplication's.
 */
package com.custom.clockscreenhome;

import android.content.Context;

import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.WidgetAppNewInstall;

/**
 * The new-install grid: CellApplication on the new-install columns and rows, the landscape ones
 * when the screen is wider than tall. Its LayoutParams is CellApplication.LayoutParams.
 */
public class CellApplicationNewInstall extends CellApplication {

	public CellApplicationNewInstall(Context context) {
		super(context,
				WidgetAppNewInstall.isScreenLandscape() ? MyLauncherSettingsHelper.getColumnsLandscape(context)
						: MyLauncherSettingsHelper.getColumnsPortrait(context),
				WidgetAppNewInstall.isScreenLandscape() ? MyLauncherSettingsHelper.getRowsLandscape(context)
						: MyLauncherSettingsHelper.getRowsNewAppInsstall(context));
	}
}

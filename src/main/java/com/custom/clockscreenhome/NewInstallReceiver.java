/*
 * Handles a package-added broadcast. It skips replacements and apps outside the launcher's app
 * list, writes the package into the new-install table at the stored next index, advances that
 * index, then redraws the widget if one exists. The index in settings must stay in step with the
 * table rows, since it decides both which row is written and whether the table is full. Any
 * failure is logged and dropped.
 */
package com.custom.clockscreenhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.WidgetAppNewInstall;

import java.util.ArrayList;

/**
 * Puts a newly installed app into the next free slot of the new-install table and redraws the
 * new-install widget when it is up. Slot 0 is the more-apps tile; when every slot is taken the
 * oldest app (slot 1) leaves first and the rest move up.
 */
public class NewInstallReceiver extends BroadcastReceiver {

	static final String TAG = "NIR";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// An update of an installed app is not a new install.
			if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				return;
			}
			// Package broadcasts carry a package: URI, so the scheme-specific part is the bare
			// package name. A broadcast with no data throws and ends in the catch.
			String packetname = intent.getData().getSchemeSpecificPart();

			// Only apps the launcher lists (launchable user apps) get a tile.
			boolean listed = false;
			// The loop keeps going after a match; only whether any entry matched counts.
			for (ApplicationInfo app : ShowAppNewInstall.loadAllApps(context)) {
				if (app.packageName.equals(packetname)) {
					listed = true;
				}
			}
			if (!listed) {
				return;
			}

			DatabaseAssets databaseAssets = new DatabaseAssets(context, "datalauncher.sqlite");
			databaseAssets.createDatabase();
			ArrayList<ObjectApplication> arrNewInstall = databaseAssets.getAppNewInstall();

			// The stored index is the next slot to fill, so a 9-row table with index 9 is full.
			int index = MyLauncherSettingsHelper.getValueIndex(context);
			if (index >= arrNewInstall.size()) {
				// Full: the delete blanks slot 1 and writes the kept apps back from slot 0 in
				// order, so slot 0 (the launcher's own package, never "empty") stays first, the
				// others move up one and the stored index becomes the freed last slot.
				new ShowAppNewInstall(context);
				// get(1) needs at least two rows.
				ShowAppNewInstall.deleteItemNewInstallShortCut(arrNewInstall.get(1).getPacketname());
				// Re-read because the delete moves the stored index; the new app goes wherever
				// that leaves it.
				index = MyLauncherSettingsHelper.getValueIndex(context);
			}

			// The slot is passed as a string key. After this write, index + 1 is the next free
			// slot.
			databaseAssets.updatePacketnameNewInstall(index + "", packetname);
			MyLauncherSettingsHelper.setValueIndex(context, index + 1);
			databaseAssets.close();

			// Null when no new-install widget exists; then only the table changes.
			if (WidgetAppNewInstall.groupAppsNewInstall != null) {
				int mRows;
				int mColumns;
				// These are the same counts CellApplicationNewInstall picks, so the tile count
				// passed below fits its grid; 2 rows by 4 columns shows 8 tiles.
				if (WidgetAppNewInstall.isScreenLandscape()) {
					mRows = MyLauncherSettingsHelper.getRowsLandscape(context);
					mColumns = MyLauncherSettingsHelper.getColumnsLandscape(context);
				} else {
					mRows = MyLauncherSettingsHelper.getRowsNewAppInsstall(context);
					mColumns = MyLauncherSettingsHelper.getColumnsPortrait(context);
				}
				// The group's own context is the launcher activity, which the tiles' taps and
				// dialogs need (this receiver's context is not an activity).
				ShowAppNewInstall.showData(WidgetAppNewInstall.groupAppsNewInstall.getContext(), mRows * mColumns, mRows);
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception : " + e);
		}
	}
}

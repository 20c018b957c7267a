/*
 * Tests LauncherModel's static database helpers against the Robolectric application.
 * addItemToDatabase stores an item and sets its id and position. loadPacketNameDots reads the
 * item's package back by id and returns null when no row matches. The delete helpers remove either
 * one item or every item whose container is a folder's id.
 */
package com.syderen.smartcode.dmlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void addedItemKeepsItsPlaceAndPackageUntilDeleted() {
		ApplicationInfoCustom item = app("com.example.mail");
		// Afterwards the container is -100, the third argument, and cellX is 3, the fifth; the
		// item also gets the id used below.
		LauncherModel.addItemToDatabase(context, item, -100, 2, 3, 1, true);
		assertEquals(-100, item.container);
		assertEquals(3, item.cellX);
		assertEquals("com.example.mail", LauncherModel.loadPacketNameDots(context, item.id));

		LauncherModel.deleteItemFromDatabase(context, item);
		assertNull(LauncherModel.loadPacketNameDots(context, item.id));
		// An id that was never stored reads as null, the same as a deleted one.
		assertNull(LauncherModel.loadPacketNameDots(context, 9999));
	}

	@Test
	public void folderContentsLeaveTheDatabaseWithoutOtherRows() {
		UserFolderInfo folder = new UserFolderInfo();
		// The folder is stored first so that folder.id exists before it is used as the container
		// for inside.
		LauncherModel.addItemToDatabase(context, folder, -100, 0, 0, 0, false);
		ApplicationInfoCustom inside = app("com.example.inside");
		ApplicationInfoCustom outside = app("com.example.outside");
		LauncherModel.addItemToDatabase(context, inside, folder.id, 0, 0, 0, false);
		LauncherModel.addItemToDatabase(context, outside, -100, 0, 1, 0, false);

		LauncherModel.deleteUserFolderContentsFromDatabase(context, folder);
		assertNull(LauncherModel.loadPacketNameDots(context, inside.id));
		// Only rows inside the folder are deleted; outside sits at the same top-level container
		// and survives.
		assertEquals("com.example.outside", LauncherModel.loadPacketNameDots(context, outside.id));
	}

	private static ApplicationInfoCustom app(String packageName) {
		ApplicationInfoCustom info = new ApplicationInfoCustom();
		info.title = packageName;
		// The package that loadPacketNameDots returns comes from this component.
		info.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(packageName, packageName + ".Main"));
		return info;
	}
}

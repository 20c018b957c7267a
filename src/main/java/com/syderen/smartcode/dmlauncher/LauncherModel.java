/*
 * Pairs in-memory lists of desktop items, widgets and folders with static methods that read and
 * write the favorites table. Every database method opens its own DatabaseHelper and closes it in
 * finally, so calls share no connection. Rows hold the place, type, title and the intent as a URI
 * string; readers parse the URI back and, for dock slots, resolve it against installed activities.
 * Read failures are logged and become null.
 */
package com.syderen.smartcode.dmlauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * The launcher's items: in memory for the running screen, and in the favorites table of the
 * launcher database for good.
 */
public class LauncherModel {

	static final String TAG = "LauncherModel";
	static final String TABLE_FAVORITES = "favorites";

	final ArrayList<ItemInfo> mDesktopItems = new ArrayList<ItemInfo>();
	final ArrayList<LauncherAppWidgetInfo> mDesktopAppWidgets = new ArrayList<LauncherAppWidgetInfo>();
	final ArrayList<UserFolderInfo> mUserFolders = new ArrayList<UserFolderInfo>();

	/**
	 * The remove methods match by equals and do nothing when the item is absent; the lists are not
	 * synchronized.
	 */
	void removeDesktopItem(ItemInfo info) {
		mDesktopItems.remove(info);
	}

	void removeDesktopAppWidget(LauncherAppWidgetInfo info) {
		mDesktopAppWidgets.remove(info);
	}

	void removeUserFolder(UserFolderInfo info) {
		mUserFolders.remove(info);
	}

	void removeUserFolderItem(UserFolderInfo folder, ItemInfo info) {
		// Only the folder's in-memory contents change; the database row stays until
		// deleteItemFromDatabase.
		folder.contents.remove(info);
	}

	/**
	 * Stores the place in the item, inserts its row and sets item.id to the new row id. Nothing
	 * watches the table, so notify changes nothing.
	 */
	static void addItemToDatabase(Context context, ItemInfo item, long container, int screen, int cellX, int cellY,
			boolean notify) {
		// The item is updated before the insert, so it carries the new place even if the insert
		// fails; insert then returns -1, which becomes the id.
		item.container = container;
		item.screen = screen;
		item.cellX = cellX;
		item.cellY = cellY;
		ContentValues values = new ContentValues();
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		values.put("itemType", item.itemType);
		if (item instanceof ApplicationInfoCustom) {
			ApplicationInfoCustom app = (ApplicationInfoCustom) item;
			// A null title or intent leaves that column NULL.
			if (app.title != null) {
				values.put("title", app.title.toString());
			}
			if (app.intent != null) {
				// toUri(0) stores the intent as a string that Intent.parseUri reads back in
				// loadDockItem and loadIntent.
				values.put("intent", app.intent.toUri(0));
			}
		}
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			item.id = helper.getWritableDatabase().insert(TABLE_FAVORITES, null, values);
		} finally {
			helper.close();
		}
	}

	static void deleteItemFromDatabase(Context context, ItemInfo item) {
		// Deletes by row id; an item never inserted keeps id -1, which matches no row the inserts
		// here create.
		delete(context, "_id=?", item.id);
	}

	static void deleteUserFolderContentsFromDatabase(Context context, UserFolderInfo info) {
		// Deletes every row whose container is the folder's id; the folder's own row is left.
		delete(context, "container=?", info.id);
	}

	private static void delete(Context context, String where, long value) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			helper.getWritableDatabase().delete(TABLE_FAVORITES, where, new String[] { String.valueOf(value) });
		} finally {
			helper.close();
		}
	}

	/**
	 * The package that row id's intent names; null when there is no such row or intent.
	 */
	public static String loadPacketNameDots(Context context, long id) {
		Intent intent = loadIntent(context, "_id=?", new String[] { String.valueOf(id) });
		if (intent == null) {
			return null;
		}
		// An explicit component gives its package; otherwise this is the intent's package, which
		// may be null too.
		return intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
	}

	/**
	 * The dock shortcut stored for slot (0 LAB, 1 LAB2, 2 RAB, 3 RAB2); null when the slot has none
	 * or its activity does not resolve.
	 */
	static ApplicationInfoCustom loadDockItem(Context context, int slot) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			Cursor c = helper.getReadableDatabase().query(TABLE_FAVORITES, new String[] { "_id", "intent" },
					"container=? AND cellX=?", new String[] { "-1", String.valueOf(slot) }, null, null, null);
			try {
				if (!c.moveToFirst()) {
					return null;
				}
				ApplicationInfoCustom info = new ApplicationInfoCustom();
				info.intent = Intent.parseUri(c.getString(1), 0);
				PackageManager pm = context.getPackageManager();
				ResolveInfo resolve = pm.resolveActivity(info.intent, 0);
				// An app that is no longer installed resolves to nothing, so its slot shows empty.
				if (resolve == null) {
					return null;
				}
				info.id = c.getLong(0);
				info.container = -1;
				// screen and cellY keep ItemInfo's -1 here even though the stored row has cellY 0.
				info.cellX = slot;
				info.title = resolve.loadLabel(pm);
				// Label and icon come from the resolved activity, not from the stored title
				// column.
				info.icon = resolve.loadIcon(pm);
				info.packetname = resolve.activityInfo.packageName;
				return info;
			} finally {
				c.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "Dock slot " + slot + ": " + e);
			return null;
		} finally {
			helper.close();
		}
	}

	private static Intent loadIntent(Context context, String where, String[] args) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			Cursor c = helper.getReadableDatabase().query(TABLE_FAVORITES, new String[] { "intent" }, where, args,
					null, null, null);
			try {
				// A missing row or a NULL intent column gives null without parsing.
				return c.moveToFirst() && c.getString(0) != null ? Intent.parseUri(c.getString(0), 0) : null;
			} finally {
				c.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "Bad intent: " + e);
			return null;
		} finally {
			helper.close();
		}
	}

	/**
	 * The launcher database; on creation it takes the dock entries of R.xml.default_workspace.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context mContext;

		DatabaseHelper(Context context) {
			// Version 1; onCreate runs only when the database file does not exist yet.
			super(context, "launcher.db", null, 1);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No NOT NULL or unique limits, so several rows may name the same dock slot.
			db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
					+ " screen INTEGER, cellX INTEGER, cellY INTEGER, itemType INTEGER)");
			try {
				XmlResourceParser parser = mContext.getResources().getXml(R.xml.default_workspace);
				for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					// Only favorite start tags count; every other tag and all text are passed
					// over.
					if (type != XmlPullParser.START_TAG || !"favorite".equals(parser.getName())) {
						continue;
					}
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// Both attributes must be present: a missing one makes ComponentName throw,
					// which stops the loop but keeps the rows already inserted.
					intent.setComponent(new ComponentName(parser.getAttributeValue(null, "packageName"),
							parser.getAttributeValue(null, "className")));
					// NEW_TASK lets the intent start from a non-activity context, and
					// RESET_TASK_IF_NEEDED brings an existing task back to its root.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					ContentValues values = new ContentValues();
					values.put("intent", intent.toUri(0));
					values.put("container", -1);
					// Dock rows always get screen -1 and cellY 0; only cellX varies.
					values.put("screen", -1);
					// The x attribute is the dock slot; a non-number throws NumberFormatException
					// and stops loading the rest.
					values.put("cellX", Integer.parseInt(parser.getAttributeValue(null, "x")));
					values.put("cellY", 0);
					values.put("itemType", 0);
					db.insert(TABLE_FAVORITES, null, values);
				}
				parser.close();
			} catch (Exception e) {
				Log.w(TAG, "Could not load the default workspace: " + e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

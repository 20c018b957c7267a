package com.custom.clockscreenhome;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Wraps a database file shipped in the app's assets. onCreate and onUpgrade are empty, so the
 * tables come only from the copied file, never from SQL run here.
 */
public class DatabaseAssets extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String DB_PATH;
	private static final int DB_VERSION = 3;
	private String DB_NAME;
	Context mContext;
	SQLiteDatabase db;

	public DatabaseAssets(Context context, String database) {
		super(context, database, null, DB_VERSION);
		this.mContext = context;
		DB_NAME = database;
		// DB_PATH is static, so every new instance overwrites it for all instances. It is the folder
		// of getDatabasePath(database), the file SQLiteOpenHelper opens, so DB_PATH + DB_NAME is it.
		DB_PATH = mContext.getDatabasePath(database).getParent() + "/";
	}

	public void openDatabase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// Read-only handle kept in the db field, and released by close().
		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public void close() {
		// Closes the handle from openDatabase, then the helper's own connection.
		if (db != null)
			db.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDatabase() {
		// Existence probe: a successful open counts as "present". The handle is closed at once and
		// only its non-null state is kept.
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLException e) {
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled. This is done by transferring
	 * bytestream.
	 * */
	private void copyDatabase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = mContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, so the loop stops there. It copies at most 1024 bytes
		// per pass.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * 
	 * */
	public void createDatabase() throws IOException {
		// Copies only when no openable file exists, so rows written later survive restarts.
		boolean dbExist = checkDatabase();
		if (dbExist) {
			// do nothing - database already exist
		} else {
			// By calling this method and empty database will be created into the default system path
			// of your application so we are gonna be able to overwrite that database with our database.
			SQLiteDatabase db = this.getReadableDatabase();

			try {
				copyDatabase();
			} catch (IOException e) {
				e.printStackTrace();
				// Error is not an Exception, so it passes through the callers' catch (Exception)
				// blocks.
				throw new Error("Error copy database");
			} finally {
				db.close();
			}
		}
	}

	public ArrayList<ObjectApplication> getAppMostUse() {
		ArrayList<ObjectApplication> listCategory = new ArrayList<ObjectApplication>();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM datamostuse";

		// Columns are read by position: 0 is id, 1 is packetname, 2 is a count that must parse as
		// an int. An empty table yields an empty list.
		Cursor cursor = db.rawQuery(sql, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ObjectApplication _category = new ObjectApplication();
				_category.setId(cursor.getString(0));
				_category.setPacketname(cursor.getString(1));
				_category.setNumberCount(Integer.parseInt(cursor.getString(2)));

				listCategory.add(_category);
			} while (cursor.moveToNext());
		}

		cursor.close();
		// Closes the shared helper connection, so the next getReadableDatabase call reopens it.
		db.close();
		return listCategory;
	}
	
	public ArrayList<ObjectApplication> getAppNewInstall() {
		ArrayList<ObjectApplication> listCategory = new ArrayList<ObjectApplication>();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM datnewinstall";

		Cursor cursor = db.rawQuery(sql, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ObjectApplication _category = new ObjectApplication();
				_category.setId(cursor.getString(0));
				_category.setPacketname(cursor.getString(1));
				_category.setNumberCount(Integer.parseInt(cursor.getString(2)));

				listCategory.add(_category);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		return listCategory;
	}

	public Boolean updatePacketname(String id, String packet) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("packetname", packet);
			// Returns true even when no row has this id. Only an exception gives false.
			db.update("datamostuse", newValues, "id=?", new String[] { id });
			return true;
		} catch (Exception e) {

		}
		return false;
	}
	
	public Boolean updatePacketnameNewInstall(String id, String packet) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("packetname", packet);
			db.update("datnewinstall", newValues, "id=?", new String[] { id });
			return true;
		} catch (Exception e) {

		}
		return false;
	}
	
	public Boolean updateNumberTop(String id, String numberCuont) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("numbercount", numberCuont);
			db.update("datamostuse", newValues, "id=?", new String[] { id });
			return true;
		} catch (Exception e) {

		}
		return false;
	}
	
	public Boolean updateNumberTop1(String packetname, String numberCuont) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("numbercount", numberCuont);
			// Matches by packetname, so every row holding that package gets the new count.
			db.update("datamostuse", newValues, "packetname=?", new String[] { packetname });
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	public Boolean updatePacketAndNumberTop(String id, String packet, String numberCuont) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("packetname", packet);
			newValues.put("numbercount", numberCuont);
			db.update("datamostuse", newValues, "id=?", new String[] { id });
			return true;
		} catch (Exception e) {

		}
		return false;
	}

}

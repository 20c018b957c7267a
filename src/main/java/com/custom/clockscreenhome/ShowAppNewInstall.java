/*
 * Builds the grid of recently installed app tiles in WidgetAppNewInstall.groupAppsNewInstall from
 * package names stored in the datalauncher.sqlite database, and handles tapping and removing those
 * tiles. showData reads the stored list, cuts it to the cell count, places each entry by row and
 * column and turns it into a view through createShortcut. createShortcut draws the icon over a
 * themed background and attaches click and long-click listeners. A long press opens
 * dialogDeleteItem, whose confirm button packs the stored list through
 * deleteItemNewInstallShortCut and then calls showData again; all of them share the static context
 * field.
 */
package com.custom.clockscreenhome;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calderia.mydata.MainMoreApps;
import com.calderia.mydata.NetworkAPI;
import com.syderen.smartcode.dmlauncher.ApplicationInfoCustom;
import com.syderen.smartcode.dmlauncher.CounterTextView;
import com.syderen.smartcode.dmlauncher.Launcher;
import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.R;
import com.syderen.smartcode.dmlauncher.WidgetAppNewInstall;
import com.syderen.smartcode.dmlauncher.WidgetClockHome;

import java.util.ArrayList;
import java.util.List;

public class ShowAppNewInstall {

	/**
	 * Used by every static method and by the listeners they create; it is set by the constructor
	 * and on each showData call, so one of those must run before deleteItemNewInstallShortCut or
	 * dialogDeleteItem use it.
	 */
	static Context context = null;

	public ShowAppNewInstall(Context contextCustom) {
		context = contextCustom;
	}

	public static void showData(Context contextCus, int mCellCount,
			int nRowCount) {

		try {
			context = contextCus;

			// With no target group there is nothing to fill, so the database is not opened.
			if (WidgetAppNewInstall.groupAppsNewInstall == null) {
				return;
			}

			DatabaseAssets databaseAssets = new DatabaseAssets(contextCus,
					"datalauncher.sqlite");
			databaseAssets.createDatabase();

			ArrayList<ObjectApplication> arrNewInstall = databaseAssets.getAppNewInstall();

			// shortData takes exactly mCellCount entries, so the stored list must hold at least
			// that many; a shorter list throws inside the outer try before removeAllViews, leaving
			// the grid as it was.
			ArrayList<ObjectApplication> arrNewInstallShow = shortData(arrNewInstall,
					mCellCount);

			// Maps a column number to itself, so the column computed below must stay within 0..12.
			int[] Row = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

			WidgetAppNewInstall.groupAppsNewInstall.removeAllViews();

			for (int z = 0; z < arrNewInstallShow.size(); z++) {
				CellApplicationNewInstall.LayoutParams lp = null;

				// mCellCount / nRowCount is integer division giving columns per row, so the whole
				// part of numberTable is the row and z minus row times columns is the column. For
				// example, 8 cells in 2 rows gives 4 columns, and z = 5 yields 1.25, placing the
				// tile in column 1 of row 1.
				float numberTable = (float) z / (mCellCount / nRowCount);

				if (nRowCount == 1 && numberTable < 1) {
					lp = new CellApplicationNewInstall.LayoutParams(Row[z], 0, 1, 1);
				}

				if (nRowCount == 2) {
					if (numberTable < 1) {
						lp = new CellApplicationNewInstall.LayoutParams(Row[z], 0, 1, 1);
					}

					if (numberTable < 2 & numberTable >= 1) {
						lp = new CellApplicationNewInstall.LayoutParams(Row[z - (mCellCount / 2)], 1, 1, 1);
					}
				}

				if (nRowCount == 3) {
					if (numberTable < 1) {
						lp = new CellApplicationNewInstall.LayoutParams(Row[z], 0, 1, 1);
					}

					if (numberTable < 2 & numberTable >= 1) {
						lp = new CellApplicationNewInstall.LayoutParams(Row[z - (mCellCount / 3)], 1, 1,
								1);
					}

					if (numberTable < 3 & numberTable >= 2) {
						lp = new CellApplicationNewInstall.LayoutParams(Row[z - (mCellCount / 3 * 2)], 2,
								1, 1);
					}
				}

				if (nRowCount == 4) {
					if (numberTable < 1) {
						lp = new CellApplicationNewInstall.LayoutParams(Row[z], 0, 1, 1);
					}

					if (numberTable < 2 & numberTable >= 1) {
						lp = new CellApplicationNewInstall.LayoutParams(Row[z - (mCellCount / 4)], 1, 1,
								1);
					}

					if (numberTable < 3 & numberTable >= 2) {
						// For four rows, mCellCount / 2 is two rows' worth of cells, which is
						// where row 2 starts.
						lp = new CellApplicationNewInstall.LayoutParams(Row[z - (mCellCount / 2)], 2, 1,
								1);
					}

					if (numberTable < 4 & numberTable >= 3) {
						lp = new CellApplicationNewInstall.LayoutParams(Row[z - (mCellCount / 4 * 3)], 3,
								1, 1);
					}
				}

				ApplicationInfoCustom info = new ApplicationInfoCustom();

				// Slots stored as "empty" get no view, leaving that grid cell blank.
				if (!arrNewInstallShow.get(z).getPacketname().equalsIgnoreCase("empty")) {

					// The first slot, when filled, becomes the more-apps tile with IdmyAds = 1,
					// whatever package is stored there; the click and long-click listeners check
					// that flag.
					if (z == 0) {
						Bitmap icon2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_myads);
						Drawable draw = new BitmapDrawable(context.getResources(), icon2);

						Intent switchIntent0 = new Intent(context,
								MainMoreApps.class);
						info.title = context
								.getString(R.string.str_more_app);
						info.icon = draw;
						info.intent = switchIntent0;

						info.IdmyAds = 1;
						View view = createShortcut(info);
						// Index 0 puts each new child first; the tile's grid cell comes from lp,
						// not from child order.
						WidgetAppNewInstall.groupAppsNewInstall.addView(view, 0, lp);
					} else {
						// A package that is no longer installed gets no tile.
						Drawable iconapp;
						try {
							iconapp = contextCus.getPackageManager()
									.getApplicationIcon(
											arrNewInstallShow.get(z).getPacketname());
						} catch (PackageManager.NameNotFoundException e) {
							continue;
						}

						info.icon = iconapp;
						info.title = getNameApp(contextCus,
								arrNewInstallShow.get(z).getPacketname());

						info.packetname = arrNewInstallShow.get(z).getPacketname();
						View view = createShortcut(info);
						WidgetAppNewInstall.groupAppsNewInstall.addView(view, 0, lp);
					}

				}

			}

			databaseAssets.close();

		} catch (Exception e) {

		}
	}

	public static ArrayList<ObjectApplication> shortData(
			ArrayList<ObjectApplication> arr, int sizeShow) {
		ArrayList<ObjectApplication> arrShow = new ArrayList<ObjectApplication>();

		for (int i = 0; i < sizeShow; i++) {
			arrShow.add(arr.get(i));
		}

		return arrShow;
	}

	/**
	 * Falls back to the text "(unknown)" when the package is not installed.
	 */
	private static String getNameApp(Context mcontext, String packetName) {
		final PackageManager pm = mcontext.getApplicationContext().getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(packetName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		final String applicationName = (String) (ai != null ? pm
				.getApplicationLabel(ai) : "(unknown)");

		return applicationName;
	}

	/**
	 * Inflates the default tile layout, with WidgetClockHome.groupAppsMostUse serving only as the
	 * parent for layout parameters, since the view is not attached.
	 */
	static View createShortcut(ApplicationInfoCustom info) {
		return createShortcut(R.layout.application, WidgetClockHome.groupAppsMostUse,
				info);
	}

	/**
	 * Returns the drawable's own bitmap when it has one; otherwise renders it onto a new ARGB_8888
	 * bitmap of its intrinsic size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		Bitmap bitmap = null;

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();
		}

		// a missing intrinsic size is drawn at least 1 pixel wide or high
		int width = drawable.getIntrinsicWidth();
		if (width <= 0) {
			width = 1;
		}
		int height = drawable.getIntrinsicHeight();
		if (height <= 0) {
			height = 1;
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Builds a tile whose top drawable is the app icon shrunk and centred over a themed background
	 * image, with label, font and counter applied, plus listeners that launch the app or offer its
	 * removal.
	 */
	static View createShortcut(int layoutResId, ViewGroup parent,
			final ApplicationInfoCustom info) {

		final CounterTextView favorite = (CounterTextView) Launcher.mInflaterApp.inflate(layoutResId,
				parent, false);
		// filtered records that the icon is already a thumbnail, so an info object passed in again
		// is not shrunk twice.
		if (!info.filtered) {
			info.icon = UltilCusstom.createIconThumbnail(info.icon, context);

			info.filtered = true;
		}

		Bitmap icon = drawableToBitmap(info.icon);

		int padding = MyLauncherSettingsHelper.getIconCustomSize(context);
		// The padding setting is taken out of 400 of the icon width; for a 96 px icon and a
		// setting of 50, paddingX is 96 * 50 / 400 = 12.
		int paddingX = (icon.getWidth() * padding) / 400;

		String strNameFile = "data/iconappcustom/"
				+ MyLauncherSettingsHelper.getIconCustom(context) + ".png";
		Bitmap bitIconNew = MyLauncherSettingsHelper.getBitmapFromAsset(context,
				strNameFile, icon.getWidth());

		// The canvas is square at the icon's width; the background asset is loaded at that width
		// and drawn first so the icon lands on top.
		Bitmap localBitmap = Bitmap.createBitmap(icon.getWidth(),
				icon.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas();
		localCanvas.setBitmap(localBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(false);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		localCanvas.drawBitmap(bitIconNew, 0, 0, null);

		int width = icon.getWidth();
		int height = icon.getHeight();

		// Shrinks the icon by paddingX in each dimension; in the example above a 96 px icon
		// becomes 84 px.
		int newWidth = width - paddingX;
		int newHeight = height - paddingX;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap localIconResize = Bitmap.createBitmap(icon, 0, 0, width, height,
				matrix, true);

		// Offsetting by half the padding centres the shrunk icon, giving a 6 px margin on each
		// side in the example.
		localCanvas.drawBitmap(localIconResize, paddingX / 2, paddingX / 2,
				null);

		Drawable draw = new BitmapDrawable(context.getResources(), localBitmap);

		favorite.setCompoundDrawablesWithIntrinsicBounds(null, draw, null,
				null);
		if (!MyLauncherSettingsHelper.getUIHideLabels(context)) {

			favorite.setText(info.title);
		}

		favorite.setTag(info);
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					AlphaAnimation animation1 = new AlphaAnimation(0.5f, 1.0f); // to change opacity from 50% to 100%
					animation1.setDuration(100);
					animation1.setStartOffset(100);
					animation1.setFillAfter(true);
					favorite.startAnimation(animation1);

					// Only the more-apps tile needs a network check; other tiles start their
					// package's launch intent, and any exception during the launch shows the
					// str_null_packet toast.
					if (info.IdmyAds == 1) {
						if (!NetworkAPI.checkInternet(context)) {
							Toast.makeText(
									context,
									context.getString(R.string.no_network_load),
									Toast.LENGTH_SHORT).show();
						} else {
							context.startActivity(info.intent);
						}
					} else {

						Intent LaunchIntent = context.getPackageManager()
								.getLaunchIntentForPackage(info.packetname);
						context.startActivity(LaunchIntent);
					}

				} catch (Exception ex) {

					Toast.makeText(context,
							context.getString(R.string.str_null_packet),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		favorite.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				try {

					AlphaAnimation animation1 = new AlphaAnimation(0.5f, 1.0f); // to change opacity from 50% to 100%
					animation1.setDuration(100);
					animation1.setStartOffset(100);
					animation1.setFillAfter(true);
					favorite.startAnimation(animation1);

					// The more-apps tile cannot be removed; returning true consumes the long
					// press.
					if (info.IdmyAds != 1) {
						dialogDeleteItem(info.packetname, info.title.toString());
					}

				} catch (Exception e) {
				}

				return true;
			}
		});

		if (Launcher.getThemeFont() != null)
			favorite.setTypeface(Launcher.getThemeFont());

		favorite.setCounter(info.counter, info.counterColor);

		return favorite;
	}

	/**
	 * Removes every stored slot matching the package, ignoring case, and rewrites the rest packed
	 * from slot 0, storing the new count through setValueIndex. For example, a, b, c with b
	 * removed becomes a, empty, c; then every slot is cleared and a and c are written to slots 0
	 * and 1 with count 2. The list position is passed as the slot key. Returns false on any
	 * exception.
	 */
	public static boolean deleteItemNewInstallShortCut(String packetname) {
		try {
			DatabaseAssets databaseAssets = new DatabaseAssets(context,
					"datalauncher.sqlite");
			databaseAssets.createDatabase();

			ArrayList<ObjectApplication> arrNewInstall = databaseAssets.getAppNewInstall();

			for (int i = 0; i < arrNewInstall.size(); i++) {
				if (packetname.equalsIgnoreCase(arrNewInstall.get(i)
						.getPacketname())) {
					databaseAssets.updatePacketnameNewInstall(i + "", "empty");
				}
			}

			arrNewInstall = databaseAssets.getAppNewInstall();
			ArrayList<ObjectApplication> arrTemp = new ArrayList<ObjectApplication>();
			for (int i = 0; i < arrNewInstall.size(); i++) {
				// Every slot is cleared before the remaining packages are rewritten, so slots past
				// the new count end up "empty".
				databaseAssets.updatePacketnameNewInstall(i + "", "empty");
				if (!arrNewInstall.get(i).getPacketname().equalsIgnoreCase("empty")) {
					arrTemp.add(arrNewInstall.get(i));
				}
			}

			MyLauncherSettingsHelper.setValueIndex(context, arrTemp
					.size());

			for (int i = 0; i < arrTemp.size(); i++) {
				databaseAssets.updatePacketnameNewInstall(i + "", arrTemp.get(i)
						.getPacketname());
			}

			databaseAssets.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Keeps installed apps that have a launch intent; on an exception it returns whatever was
	 * collected so far.
	 */
	public static ArrayList<ApplicationInfo> loadAllApps(Context mContext) {

		ArrayList<ApplicationInfo> systemApp = new ArrayList<ApplicationInfo>();

		try {
			final PackageManager pm = mContext.getPackageManager();

			List<ApplicationInfo> apps = pm
					.getInstalledApplications(PackageManager.GET_GIDS);
			for (ApplicationInfo app : apps) {
				if (pm.getLaunchIntentForPackage(app.packageName) != null) {
					// Updated system apps are kept; FLAG_SYSTEM is the lowest bit, so masking
					// gives 0 or 1 and the != 1 test keeps every app without it.
					if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
						systemApp.add(app);
					} else if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
						systemApp.add(app);
					}
				}
			}

			return systemApp;

		} catch (Exception e) {
		}

		return systemApp;
	}

	/**
	 * Shows a confirmation dialog with the app's name and icon after a 50 ms vibration; confirming
	 * removes the package from the stored list and redraws the grid, cancelling just closes it.
	 */
	private static void dialogDeleteItem(final String packetname,
			String appname) {

		Vibrator v = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

		long milliseconds = 50;
		v.vibrate(milliseconds);

		final Dialog dialog = new Dialog(context, R.style.CustomDialog);

		dialog.setContentView(R.layout.dialog_delete_item);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		TextView title = (TextView) dialog.getWindow().findViewById(
				R.id.tv_title_dialog);

		title.setText(context.getString(R.string.str_delete_item));

		try {
			TextView mss = (TextView) dialog.getWindow().findViewById(
					R.id.tv_name_app);
			mss.setText(appname);
		} catch (Exception e) {
		}

		// If the package is gone the icon lookup throws, and the image keeps what the layout
		// shows.
		try {

			Drawable iconapp = context.getPackageManager()
					.getApplicationIcon(packetname);

			ImageView img_icon_app = (ImageView) dialog
					.findViewById(R.id.img_icon_app);
			img_icon_app.setImageDrawable(iconapp);

		} catch (Exception e) {

		}

		Button btn_cancel = (Button) dialog.getWindow().findViewById(
				R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		Button btn_ok = (Button) dialog.getWindow().findViewById(R.id.btn_yes);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {

					deleteItemNewInstallShortCut(packetname);

					int mRows = 0;
					int mColumns = 0;

					// Rebuilds the grid at the size for the current orientation: landscape rows
					// and columns, or the new-app rows with portrait columns.
					if (WidgetAppNewInstall.isScreenLandscape()) {

						mRows = MyLauncherSettingsHelper.getRowsLandscape(context);
						mColumns = MyLauncherSettingsHelper
								.getColumnsLandscape(context);

					} else {
						mRows = MyLauncherSettingsHelper.getRowsNewAppInsstall(context);
						mColumns = MyLauncherSettingsHelper.getColumnsPortrait(context);
					}

					showData(context, mColumns * mRows, mRows);

				} catch (Exception ex) {

				}

				// The dialog closes even when the delete or redraw throws.
				dialog.dismiss();
			}
		});

		dialog.show();

	}

}

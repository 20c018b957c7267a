/*
 * Builds the most-used apps grid from the datamostuse table. showData opens or copies the bundled
 * database and reorders its rows with shortData. It turns each row into a tile through
 * createShortcut, which draws the icon over a chosen background and attaches click and long-click
 * handlers. A long click opens dialogDeleteItem, which marks the matching row "empty" with count 0
 * and calls showData again. Every method reads the static context field, so whichever constructor
 * or showData call ran last decides the Context used for resources, inflating and launching.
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
import android.util.Log;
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
import com.syderen.smartcode.dmlauncher.WidgetClockHome;

import java.util.ArrayList;
import java.util.Collections;

public class ShowAppMostUse {
	static Context context;

	public ShowAppMostUse(Context mcontext) {
		context = mcontext;
	}

	public static void showData(Context aContext, int selectspace, int numRows) {
		try {
			context = aContext;
			// Without the target group nothing is read or drawn.
			if (WidgetClockHome.groupAppsMostUse != null) {
				DatabaseAssets databaseAssets = new DatabaseAssets(aContext, "datalauncher.sqlite");
				// The asset file is copied only when the database cannot be opened yet;
				// getAppMostUse then returns every row in query order.
				databaseAssets.createDatabase();
				ArrayList<ObjectApplication> arrMostUse = databaseAssets.getAppMostUse();
				
				// The result holds exactly selectspace rows, with row 0 last; fewer stored rows
				// throw, and the outer catch then skips the redraw, leaving the old tiles in
				// place.
				ArrayList<ObjectApplication> arrMostUseShow = shortData(arrMostUse, selectspace);
				// Lookup for the offset inside a band, covering offsets 0 to 12.
				int[] row = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
				WidgetClockHome.groupAppsMostUse.removeAllViews();
				 // The walk runs from the last element down, so indexCount counts up from 0 and
				 // row 0, then the highest count, take the first offsets.
				 for (int i = arrMostUseShow.size() - 1; i >= 0; i--) {
					 CellApplication.LayoutParams lp = null;
					 int indexCount = arrMostUseShow.size() - 1 - i;
					 // This is the band for element i: with selectspace 8 and numRows 2 each band
					 // has 4 slots, so i 7 to 4 give 1.75 to 1.0 and i 3 to 0 give 0.75 to 0.0.
					 float numberTable = (float) i / (selectspace / numRows);
					/// co mot hang
					if (numRows == 1 && numberTable < 1) {
						lp = new CellApplication.LayoutParams(row[indexCount], 0, 1, 1);
					}
					// co hai hang
					if (numRows == 2) {
						// If numRows is not 1 to 3, or numberTable falls outside every branch, lp
						// stays null.
						if (numberTable < 1) {
							// The lower band subtracts one band width from indexCount, e.g. i 3
							// has indexCount 4 and gets offset row[4 - 4] = 0 with second argument
							// 1.
							lp = new CellApplication.LayoutParams(row[indexCount - selectspace / 2], 1, 1, 1);
						}
						if (numberTable < 2 & numberTable >= 1) {
							// The upper band keeps indexCount, e.g. i 7 gets offset 0 and i 4 gets
							// offset 3, both with second argument 0.
							lp = new CellApplication.LayoutParams(row[indexCount], 0, 1, 1);
						}
					}
					
					// Co ba hang
					if (numRows == 3) {
						if (numberTable < 1) {
							// With three bands the lowest i take second argument 2 and lose two
							// band widths, the middle ones 1 and one width, the highest 0 and
							// none.
							lp = new CellApplication.LayoutParams(row[indexCount - selectspace / 3 * 2], 2, 1, 1);
						}
						if (numberTable < 2 & numberTable >= 1) {
							lp = new CellApplication.LayoutParams(row[indexCount - selectspace / 3], 1, 1, 1);
						}
						if (numberTable < 3 & numberTable >= 2) {
							lp = new CellApplication.LayoutParams(row[indexCount], 0, 1, 1);
						}
					}

					ApplicationInfoCustom info = new ApplicationInfoCustom();
					// A slot marked empty, in any letter case, gets no tile, leaving its position
					// unfilled.
					if (!arrMostUseShow.get(i).getPacketname().equalsIgnoreCase("empty")) {
						
						// The last element, row 0, never shows its own package: it becomes the
						// more-apps tile with IdmyAds 1, though it is still skipped when that row
						// is marked empty.
						if (i == arrMostUseShow.size() - 1) {
							Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_myads);
							Drawable draw = new BitmapDrawable(context.getResources(), bitmap);
							Intent switchIntent0 = new Intent(context, MainMoreApps.class);

							info.title = context.getString(R.string.str_more_app);
							info.icon = draw;
							info.intent = switchIntent0;
							info.IdmyAds = 1;
							View view = createShortcut(info);
							// Adding at index 0 puts each tile before earlier ones, so child order
							// is the reverse of loop order.
							WidgetClockHome.groupAppsMostUse.addView(view, 0, lp);
						} else {
							Drawable iconapp;
							try {
								iconapp = aContext.getPackageManager().getApplicationIcon(arrMostUseShow.get(i).getPacketname());
							} catch (PackageManager.NameNotFoundException e) {
								// A package uninstalled since it was counted gets no tile.
								continue;
							}
							info.icon = iconapp;
							info.title = getNameApp(aContext, arrMostUseShow.get(i).getPacketname());
							info.packetname = arrMostUseShow.get(i).getPacketname();
							View view = createShortcut(info);
							WidgetClockHome.groupAppsMostUse.addView(view, 0, lp);
						}
					}
				}
				databaseAssets.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Rows 1 to maxArr - 1 are sorted by ascending count and row 0 is appended after them; later
	 * rows are ignored. Counts [9, 5, 2, 7] with maxArr 4 give [2, 5, 7, 9], where the final 9 is
	 * row 0.
	 */
	public static ArrayList<ObjectApplication> shortData(ArrayList<ObjectApplication> array, int maxArr) {
		ArrayList<ObjectApplication> arrTemp = new ArrayList<ObjectApplication>();
		for (int i = 1; i < maxArr; i++) {
			arrTemp.add(array.get(i));
		}
		Collections.sort(arrTemp);
		arrTemp.add(array.get(0));
		return arrTemp;
	}

	private static String getNameApp(Context context, String packetname) {
		final PackageManager pm = context.getApplicationContext().getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(packetname, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		// The literal "(unknown)" is returned when the package is not installed.
		final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
		return applicationName;
	}

	static View createShortcut(ApplicationInfoCustom info) {
		// The default layout is inflated against groupAppsMostUse without being attached; showData
		// adds it with the computed params.
		return createShortcut(R.layout.application, WidgetClockHome.groupAppsMostUse, info);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		// A BitmapDrawable hands back its own bitmap; any other drawable is painted into a new
		// ARGB bitmap at its intrinsic size, raised to at least 1 pixel per side since such sizes
		// can be -1 or 0.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			int with = drawable.getIntrinsicWidth();
			if (with <= 0)
				with = 1;
			int height = drawable.getIntrinsicHeight();
			if (height <= 0)
				height = 1;
			bitmap = Bitmap.createBitmap(with, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	static View createShortcut(int layoutResId, ViewGroup parent, ApplicationInfoCustom info) {
		final CounterTextView favorite = (CounterTextView) Launcher.mInflaterApp.inflate(layoutResId, parent, false);

		// The filtered flag keeps the thumbnail step from running twice on the same info object.
		if (!info.filtered) {
			info.icon = UltilCusstom.createIconThumbnail(info.icon, context);
			info.filtered = true;
		}

		Bitmap bitmapIconApp = drawableToBitmap(info.icon);

		int padding = MyLauncherSettingsHelper.getIconCustomSize(context);
		// The size setting is a share out of 400 of the icon width, multiplied before dividing to
		// keep precision: width 100 and setting 40 give paddingX 10.
		int paddingX = bitmapIconApp.getWidth() * padding / 400;

		String strNameFile = "data/iconappcustom/" + MyLauncherSettingsHelper.getIconCustom(context) + ".png";
		Bitmap bitmapBackground = MyLauncherSettingsHelper.getBitmapFromAsset(context, strNameFile, bitmapIconApp.getWidth());

		// The canvas is square, sized by the icon width on both axes, and the background is drawn
		// first so the icon lands on top.
		Bitmap localBitmap = Bitmap.createBitmap(bitmapIconApp.getWidth(), bitmapIconApp.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas();
		localCanvas.setBitmap(localBitmap);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(false);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		localCanvas.drawBitmap(bitmapBackground, 0, 0, null);

		int width = bitmapIconApp.getWidth(); // lấy chiều rộng của ảnh translate
		int height = bitmapIconApp.getHeight(); // lấy chiều cao của ảnh translate

		// The icon shrinks by paddingX on each axis and is drawn offset by half of it, so a
		// 100-wide icon with paddingX 10 becomes 90 wide at (5, 5).
		int newWidth = width - paddingX;
		int newHeight = height - paddingX;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap localIconResize = Bitmap.createBitmap(bitmapIconApp, 0, 0, width, height, matrix, true);
		localCanvas.drawBitmap(localIconResize, paddingX / 2, paddingX / 2, null);

		Drawable draw = new BitmapDrawable(context.getResources(), localBitmap);

		favorite.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
		if (!MyLauncherSettingsHelper.getUIHideLabels(context)) {
			favorite.setText(info.title);
		}
		favorite.setTag(info);
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A short fade from half opacity: it starts after 100 ms, lasts 100 ms and
					// keeps its final state.
					AlphaAnimation animation1 = new AlphaAnimation(0.5f, 1.0f);
					animation1.setDuration(100);
					animation1.setStartOffset(100);
					animation1.setFillAfter(true);
					favorite.startAnimation(animation1);
					// xet ads
					if (info.IdmyAds == 1) {
						if (!NetworkAPI.checkInternet(context)) {
							Toast.makeText(context, context.getString(R.string.no_network_load), Toast.LENGTH_SHORT).show();
						} else {
							context.startActivity(info.intent);
						}
					} else {
						// Any exception while launching a regular app ends in the str_null_packet
						// toast below.
						Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(info.packetname);
						context.startActivity(LaunchIntent);
					}
				} catch (Exception e) {
					Toast.makeText(context, context.getString(R.string.str_null_packet), Toast.LENGTH_SHORT).show();
					Log.e("", "Erorr: " + e);
				}
			}
		});
		favorite.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				try {
					AlphaAnimation animation1 = new AlphaAnimation(0.5f, 1.0f);
					animation1.setDuration(100);
					animation1.setStartOffset(100);
					animation1.setFillAfter(true);
					favorite.startAnimation(animation1);

					// The more-apps tile only animates on a long click; returning true consumes
					// the event in every case.
					if (info.IdmyAds != 1) {
						dialogDeleteItem(info.packetname.toString(), info.title.toString());
					}

				} catch (Exception e) {
				}
				return true;
			}
		});
		if (Launcher.getThemeFont() != null) {
			favorite.setTypeface(Launcher.getThemeFont());
		}
		favorite.setCounter(info.counter, info.counterColor);
		return favorite;
	}

	private static void dialogDeleteItem(final String packetname, String appname) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 50 milliseconds
		v.vibrate(50);
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_delete_item);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		TextView title = (TextView) dialog.getWindow().findViewById(R.id.tv_title_dialog);
		title.setText(context.getString(R.string.str_delete_item));
		{
			// The name and the icon are filled in separate try blocks, so a failure in one, such
			// as an uninstalled package for the icon, still leaves the other.
			try {
				TextView mss = (TextView) dialog.getWindow().findViewById(R.id.tv_name_app);
				mss.setText(appname);
			} catch (Exception e) {
				Log.e("deleteItem ", "Bug name: " + e);
			}
			try {
				Drawable iconapp = context.getPackageManager().getApplicationIcon(packetname);
				ImageView img_icon_app = (ImageView) dialog.findViewById(R.id.img_icon_app);
				img_icon_app.setImageDrawable(iconapp);
			} catch (Exception e) {
				Log.e("deleteItem ", "Bug icon: " + e);
			}

		}
		Button btn_cancel = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		Button btn_ok = (Button) dialog.getWindow().findViewById(R.id.btn_yes);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					DatabaseAssets databaseAssets = new DatabaseAssets(context, "datalauncher.sqlite");
					databaseAssets.createDatabase();
					ArrayList<ObjectApplication> arrMostUse = databaseAssets.getAppMostUse();
					// The list position is passed as the id, so a row is cleared only when its id
					// equals its position in query order ("0", "1", ...); every matching row is
					// cleared, not just the first.
					for (int i = 0; i < arrMostUse.size(); i++) {
						if (packetname.equalsIgnoreCase(arrMostUse.get(i).getPacketname())) {
							databaseAssets.updatePacketname(i + "", "empty");
							// Count 0 sorts the cleared slot first in shortData, and showData then
							// skips it as empty.
							databaseAssets.updateNumberTop(i + "", "0");
						}
					}
					databaseAssets.close();
					// The grid is redrawn with 8 slots in 2 rows, whatever values it was first
					// built with.
					showData(context, 8, 2);
				} catch (Exception e) {
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}

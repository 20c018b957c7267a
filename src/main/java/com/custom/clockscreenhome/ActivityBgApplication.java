/*
 * Shows the stored tray background in a preview image and lets the user replace it with a picked
 * color, a gallery photo or one of the bundled asset pictures. onCreate first runs innit to read
 * the screen size, find views and set up the shared ImageLoader. It then runs config to draw the
 * stored choice, then eventListView to fill the horizontal list and handle taps. Each completed
 * choice updates the preview, saves the type and value through MyLauncherSettingsHelper and sets
 * isDone, after which onStop finishes the activity and onPause ends the whole process.
 */
package com.custom.clockscreenhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.custom.adapter.AdapterListViewFiler;
import com.devsmart.android.ui.HorizontalListView;
import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class ActivityBgApplication extends Activity {

	private HorizontalListView listview;
	private ArrayList<String> arrListFrameThumbal;
	private AdapterListViewFiler adapterListViewFiler;
	private ImageView viewDemoEffect;

	private Context context = ActivityBgApplication.this;

	private final int RESULT_LOAD_IMAGE_BACKGROUND = 1;

	private DisplayImageOptions options;

	/**
	 * Stored background type codes read back by config; the helper must save and return these same
	 * values, since any other value matches no case and config then draws nothing.
	 */
	private final int TYPE_COLOR = 0;
	private final int TYPE_GALLERY = 1;
	private final int TYPE_ASSET = 2;

	/**
	 * Display size in pixels, filled by innit and used as the exact target size of every asset
	 * bitmap.
	 */
	private int SCREEN_WIDTH = 0;
	private int SCREEN_HEIGHT = 0;
	/**
	 * Set once a choice is saved and reset at each list tap; onStop and onPause act on it.
	 */
	private boolean isDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bg_application);

		innit();
		config();
		eventListView();
	}

	private void innit() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;

		arrListFrameThumbal = new ArrayList<String>();

		viewDemoEffect = (ImageView) findViewById(R.id.view_demo_effect);
		listview = (HorizontalListView) findViewById(R.id.list_effect);

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.icon_load)
				.showImageForEmptyUri(R.drawable.icon_load_faild)
				.showImageOnFail(R.drawable.icon_load_faild)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		// Must run before config, whose gallery case calls
		// ImageLoader.getInstance().loadImageSync.
		initImageLoader(context);

	}

	private void initImageLoader(Context context2) {
		// Global singleton setup: NORM_PRIORITY - 2 is priority 3, the disk cache holds 100 * 1024
		// * 1024 = 104,857,600 bytes, and LIFO serves the newest request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context2)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	private void config() {

		// Rebuilds the preview from the stored type; the gallery case loads synchronously, so the
		// image is in place before onCreate goes on.
		int typeBg = MyLauncherSettingsHelper.getBackgroundTrayType(context);
		Bitmap bitmapBackground = null;
		Drawable draw = null;
		String urlImg;
		switch (typeBg) {
		case TYPE_COLOR:
			int myColor = MyLauncherSettingsHelper.getBackgroundTypeColor(context);
			viewDemoEffect.setBackgroundColor(myColor);
			break;

		case TYPE_GALLERY:
			urlImg = MyLauncherSettingsHelper.getBackgroundTypeGallery(context);
			bitmapBackground = ImageLoader.getInstance().loadImageSync(urlImg,
					options);

			draw = new BitmapDrawable(context.getResources(), bitmapBackground);
			viewDemoEffect.setBackgroundDrawable(draw);
			break;

		case TYPE_ASSET:
			try {
				// The stored asset index names the file, so index 4 gives
				// data/imagebgapplication/4.jpg, scaled to the full screen; any exception leaves
				// the preview unset.
				String strNameFile = "data/imagebgapplication/"
						+ MyLauncherSettingsHelper.getBackgroundTypeAsset(context)
						+ ".jpg";
				bitmapBackground = getBitmapFromAsset(strNameFile,
						SCREEN_WIDTH, SCREEN_HEIGHT);

				draw = new BitmapDrawable(context.getResources(),
						bitmapBackground);
				viewDemoEffect.setBackgroundDrawable(draw);
			} catch (Exception e) {
			}

			break;
		}
	}

	private void getdata() {

		// Ten entries, 0.jpg to 9.jpg; positions 0 and 1 open the color dialog and gallery
		// instead, so only entries 2 to 9 apply the picture with that index.
		for (int i = 0; i < 10; i++) {
			arrListFrameThumbal.add("data/imagebgapplication/" + i + ".jpg");
		}

	}

	private void eventListView() {

		getdata();

		adapterListViewFiler = new AdapterListViewFiler(this,
				R.layout.viewitem, arrListFrameThumbal);

		listview.setAdapter(adapterListViewFiler);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				try {
					// Reset so that opening the color dialog or the gallery picker leaves isDone
					// false; startActivityForResult pauses this activity, and a true flag would
					// end the process in onPause before the result arrived.
					isDone = false;
					AlphaAnimation animation1 = new AlphaAnimation(0.2f, 1.0f);
					animation1.setDuration(100);
					animation1.setStartOffset(20);
					animation1.setFillAfter(true);
					view.startAnimation(animation1);
					if (position == 0) {
						setColorBackground(context);
					} else if (position == 1) {
						Intent localIntent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						localIntent.setType("image/*");
						// EXTRA_LOCAL_ONLY exists from Honeycomb on and asks the picker for images
						// already on the device.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							localIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
						}
						startActivityForResult(localIntent,
								RESULT_LOAD_IMAGE_BACKGROUND);
					} else {
						setImageAccesst(position);
					}

				} catch (NullPointerException e) {
				}
			}
		});
	}

	private void setImageAccesst(int index) {
		// Scales the asset to the screen and shows it, then saves TYPE_ASSET with the index so
		// config can rebuild the same path later.
		String strNameFile = "data/imagebgapplication/" + index + ".jpg";
		final Bitmap bitmapBackground = getBitmapFromAsset(strNameFile,
				SCREEN_WIDTH, SCREEN_HEIGHT);

		final Drawable draw = new BitmapDrawable(context.getResources(),
				bitmapBackground);
		viewDemoEffect.setBackgroundDrawable(draw);

		MyLauncherSettingsHelper.setBackgroundTrayType(context, TYPE_ASSET);
		MyLauncherSettingsHelper.setBackgroundTrayTypeAsset(context, index);

		isDone = true;

	}

	public void setColorBackground(final Context context) {
		int myColor = MyLauncherSettingsHelper.getBackgroundTypeColor(context);
		// Opens on the stored color, and the alpha slider lets the saved color carry transparency.
		ColorPickerDialog dialog = new ColorPickerDialog(context, myColor);
		dialog.setAlphaSliderVisible(true);
		dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {

			@Override
			public void onColorChanged(int color) {
				// Each color the dialog reports is saved as TYPE_COLOR and shown at once.
				MyLauncherSettingsHelper.setBackgroundTrayType(context, TYPE_COLOR);
				MyLauncherSettingsHelper.setBackgroundTrayTypeColor(context, color);
				viewDemoEffect.setBackgroundColor(color);
				isDone = true;
			}
		});
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK
				&& requestCode == RESULT_LOAD_IMAGE_BACKGROUND) {
			// Resolves the picked content URI to a file path through the MediaStore DATA column;
			// the cursor is closed in finally even if reading the column throws.
			if (null != data.getData()) {
				try {
					String[] projection = { MediaStore.Images.Media.DATA };

					Cursor localCursor = getContentResolver().query(
							data.getData(), projection, null, null, null);
					localCursor.moveToFirst();

					String filePath;
					try {
						filePath = localCursor.getString(localCursor
								.getColumnIndex(projection[0]));
					} finally {
						localCursor.close();
					}

					String urlImg = "file:///" + filePath;

					// The file URL is loaded with the shared options and saved as TYPE_GALLERY
					// only after it is shown, so a failure, swallowed below, keeps the previous
					// stored choice.
					Bitmap bitmapBackground = ImageLoader.getInstance()
							.loadImageSync(urlImg, options);
					Drawable draw = new BitmapDrawable(context.getResources(),
							bitmapBackground);
					viewDemoEffect.setBackgroundDrawable(draw);

					MyLauncherSettingsHelper.setBackgroundTrayType(context, TYPE_GALLERY);
					MyLauncherSettingsHelper.setBackgroundTrayTypeGallery(context,
							urlImg);

					isDone = true;
				} catch (Exception e) {
				}
			}

		}
	}

	private Bitmap getBitmapFromAsset(String strName, int W, int H) {
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Decodes the whole asset, then stretches it to exactly W by H without filtering, ignoring
		// aspect ratio; a 1080 by 1920 screen yields a 1080 by 1920 bitmap whatever the source
		// size.
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bitmap localIconResize = Bitmap
				.createScaledBitmap(bitmap, W, H, false);

		return localIconResize;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the screen once it is hidden after a choice was saved, unless it is already
		// finishing.
		if (!isFinishing()) {
			if (isDone) {
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After a saved choice, leaving the foreground kills this app's process, not just the
		// activity.
		if (isDone) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}

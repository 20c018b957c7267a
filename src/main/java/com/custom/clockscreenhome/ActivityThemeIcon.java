/*
 * Lets the user pick one of the frame images under data/iconappcustom and set the padding around
 * the launcher icon, with a 400 by 400 preview of the icon drawn on the chosen frame. The
 * horizontal list holds one asset path per frame, and its position doubles as the frame index
 * stored by MyLauncherSettingsHelper. The seek bar's value is stored as the icon size and used as
 * padding. Both inputs save the setting, set isDone and redraw the preview through
 * getBitmapChange; once isDone is set, pausing the screen ends the app's process.
 */
package com.custom.clockscreenhome;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.custom.adapter.AdapterListViewFiler;
import com.devsmart.android.ui.HorizontalListView;
import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ActivityThemeIcon extends Activity implements OnSeekBarChangeListener{

	private ImageView viewDemoEffect;

	/**
	 * Asset paths of the frame thumbnails; index i holds the file for frame i.
	 */
	private ArrayList<String> arrListFrameThumbal;
	private AdapterListViewFiler adapterListViewFiler;
	private HorizontalListView listview;
	private Context context=this;
	
	private SeekBar seekBar;
	/**
	 * Set by any saved choice; onPause reads it to decide whether to kill the process.
	 */
	private boolean isDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_theme_icon);
		innit();
		config();
		eventListView();
	}
	
	private void innit(){
		arrListFrameThumbal =new ArrayList<String>();
		viewDemoEffect =(ImageView)findViewById(R.id.img_icon_demo);
		listview =(HorizontalListView)findViewById(R.id.list_effect);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		

		// Max must be set first, otherwise stored sizes above the default max are clamped
		seekBar.setMax(250);
		seekBar.setProgress((int)MyLauncherSettingsHelper.getIconCustomSize(context));
		seekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * Builds the first preview from the stored frame index, making the same composition
	 * getBitmapChange makes from an explicit path.
	 */
	private void config(){
		int previewSize =400;
		String strNameFile = "data/iconappcustom/"+MyLauncherSettingsHelper.getIconCustom(context)+".png";
		Bitmap bitmapBackground=getBitmapFromAsset(strNameFile, previewSize);
		Bitmap bitmapIconApp = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher_home);
		int padding =MyLauncherSettingsHelper.getIconCustomSize(context);

		Bitmap localBitmap =  Bitmap.createBitmap(previewSize, previewSize,  Config.ARGB_8888);
		Canvas localCanvas = new Canvas();
		localCanvas.setBitmap(localBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(false);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		localCanvas.drawBitmap(bitmapBackground, 0, 0, paint);
		
		int width = bitmapIconApp.getWidth();
		int height = bitmapIconApp.getHeight();
		// The icon is scaled to the preview side minus the padding and drawn half the padding in
		// from the top-left. Padding 100 gives a 300 by 300 icon at (50, 50); an odd padding such
		// as 101 puts a 299 icon at (50, 50), one pixel off centre, because the half is an
		// integer.
		int newWidth = previewSize-padding;
		int newHeight = previewSize-padding;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap localIconResize = Bitmap.createBitmap(bitmapIconApp,0, 0, width, height, matrix,true);
		localCanvas.drawBitmap(localIconResize,padding/2,padding/2, paint);

		viewDemoEffect.setImageBitmap(localBitmap);

	}


	private void getdata(){
		// Seventeen frames, numbered 0 to 16. This count must match the assets, since each list
		// position is stored as the frame index.
		for (int i = 0; i < 17; i++) {
			arrListFrameThumbal.add("data/iconappcustom/"+i+".png");
		}
	}
	private void eventListView(){
		getdata();
		adapterListViewFiler =new AdapterListViewFiler(this,R.layout.viewitem_effect_launcher,arrListFrameThumbal);
		listview.setAdapter(adapterListViewFiler);


		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Any NullPointerException in these steps is swallowed. A failure after the save
				// leaves the new frame stored and isDone set, while the preview stays as before.
				try{
					// A brief fade-in from 20% opacity serves as click feedback; setFillAfter
					// keeps the item at full opacity afterwards.
					AlphaAnimation animation1 = new AlphaAnimation(0.2f, 1.0F);
					animation1.setDuration(100L);
					animation1.setStartOffset(20L);
					animation1.setFillAfter(true);
					view.startAnimation(animation1);	
					// The click position is saved directly as the frame index, relying on the list
					// order built by getdata.
					MyLauncherSettingsHelper.setIconCustom(context, position);
					isDone = true;
					viewDemoEffect.setImageBitmap(getBitmapChange(arrListFrameThumbal.get(position)));
				}catch(NullPointerException e){
				}
			}
		});
	}

	/**
	 * Returns the bitmap held by a BitmapDrawable. Any other drawable is rendered onto a new ARGB
	 * bitmap at its intrinsic size; non-positive sizes, such as -1 for no intrinsic size, are
	 * raised to 1 because createBitmap rejects zero or negative dimensions.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		if(drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

			bitmap = bitmapDrawable.getBitmap();
		} else {
			int width = drawable.getIntrinsicWidth();
			width = width > 0 ? width : 1;
			int height = drawable.getIntrinsicHeight();
			height = height > 0 ? height : 1;

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}	

	
	/**
	 * Opens an asset and scales it to a SIZE by SIZE square, ignoring its aspect ratio. An open
	 * failure is only logged, and the code carries on with no stream.
	 */
	private Bitmap getBitmapFromAsset(String strName,int SIZE)
	{
		AssetManager assetManager = context.getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap localIconResize= Bitmap.createScaledBitmap((BitmapFactory.decodeStream(istr)),SIZE, SIZE,true);
		try {
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return localIconResize;
	}

	private Bitmap getBitmapChange(String pathBitmap){
		int previewSize =400;
		Bitmap bitmapBackground=getBitmapFromAsset(pathBitmap, previewSize);
		Bitmap bitmapIconApp = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher_home);
		int padding =MyLauncherSettingsHelper.getIconCustomSize(context);

		Bitmap localBitmap =  Bitmap.createBitmap(previewSize,previewSize,Config.ARGB_8888);
		Canvas localCanvas = new Canvas();
		localCanvas.setBitmap(localBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(false);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		localCanvas.drawBitmap(bitmapBackground, 0, 0, paint);
		
		int width = bitmapIconApp.getWidth();
		int height = bitmapIconApp.getHeight();
		int newWidth = previewSize-padding;
		int newHeight = previewSize-padding;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap localIconResize = Bitmap.createBitmap(bitmapIconApp,0, 0, width, height, matrix,true);
		localCanvas.drawBitmap(localIconResize,padding/2,padding/2, paint);
		
		return localBitmap;
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The padding is read only on release, with 0 raised to 1. The frame path comes from the
		// stored index, so only the padding changes here.
		int padding= seekBar.getProgress();
		if(padding<1)
			padding=1;
		String strNameFile = "data/iconappcustom/"+MyLauncherSettingsHelper.getIconCustom(context)+".png";
		MyLauncherSettingsHelper.setIconCustomSize(context,padding);
		isDone = true;
		viewDemoEffect.setImageBitmap(getBitmapChange(strNameFile));
	}

	protected void onStop() {
		super.onStop();
		if (!isFinishing())
			finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Kills the whole process when this screen goes to the background after a choice
		if (isDone) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

}

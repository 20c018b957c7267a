/*
 * Lets the user pick the launcher font from 21 bundled files, fonts/0.ttf to fonts/20.ttf, shown
 * in a horizontal list. config styles a preview TextView with the stored font and the desktop
 * label text and shadow colors. A tap applies the tapped font to the preview, saves its asset path
 * and sets isDone. onStop finishes the activity whenever it is not already finishing, and onPause
 * ends the process once a font was saved.
 */
package com.custom.clockscreenhome;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.adapter.AdapterFontLuncher;
import com.devsmart.android.ui.HorizontalListView;
import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.R;

import java.util.ArrayList;

public class ActivityFontLuncher extends Activity {

	private HorizontalListView listview;
	private ArrayList<String> arrListFrameThumbal;
	private AdapterFontLuncher adapterListViewFiler;
	private TextView viewDemoEffect;
	private boolean isDone = false;

	private Context context = ActivityFontLuncher.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_font_luncher);
		innit();
		config();
		eventListView();
	}

	private void innit() {

		arrListFrameThumbal = new ArrayList<String>();

		viewDemoEffect = (TextView) findViewById(R.id.tv_demo_font);
		listview = (HorizontalListView) findViewById(R.id.list_effect);

	}

	private void config() {
		try {
			// The typeface is created first, so if the stored path cannot be loaded the
			// RuntimeException skips the size, colors and shadow too, leaving the layout's own
			// styling.
			Typeface themeFont = Typeface.createFromAsset(getAssets(), MyLauncherSettingsHelper
					.getFontLuncher(getApplication()));
			int colorShadow = MyLauncherSettingsHelper.getDesktopLabelColorShadow(context);
			int mcolor = MyLauncherSettingsHelper.getDesktopLabelColorText(context);
			int mSizeTime = 70;
			// setTextSize(float) uses scaled pixels, so this is 70sp; the shadow has radius 2 and
			// offset 1,1.
			viewDemoEffect.setTextSize(mSizeTime);
			viewDemoEffect.setTextColor(mcolor);
			viewDemoEffect.setShadowLayer(2.0f, 1.0f, 1.0f, colorShadow);
			viewDemoEffect.setTypeface(themeFont);
		} catch (RuntimeException e) {
		}

	}

	private void getdata() {

		for (int i = 0; i < 21; i++) {
			arrListFrameThumbal.add("fonts/" + i + ".ttf");
		}

	}

	private void eventListView() {

		getdata();

		adapterListViewFiler = new AdapterFontLuncher(this,
				R.layout.view_font_item, arrListFrameThumbal);

		listview.setAdapter(adapterListViewFiler);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					AlphaAnimation animation1 = new AlphaAnimation(0.2f, 1.0f);
					animation1.setDuration(100);
					animation1.setStartOffset(20);
					animation1.setFillAfter(true);
					view.startAnimation(animation1);
					try {
						// The list entry itself is saved, the same asset path config later passes
						// to createFromAsset.
						String fontSource = arrListFrameThumbal.get(position)
								.toString();
						Typeface themeFont = Typeface.createFromAsset(context
								.getAssets(), fontSource);
						viewDemoEffect.setTypeface(themeFont);
						MyLauncherSettingsHelper.setFontLuncher(context, fontSource);
						isDone = true;
					} catch (Exception e) {
						// On failure the stored font and isDone stay unchanged.
						Toast.makeText(
								context,
								ActivityFontLuncher.this
										.getString(R.string.str_font_error),
								Toast.LENGTH_SHORT).show();
					}
				} catch (NullPointerException e) {
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!isFinishing()) {
			// Leaving the screen always finishes it, whether or not a font was picked.
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The launcher reads the font only when it starts, so a picked font restarts the app.
		if (isDone) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}

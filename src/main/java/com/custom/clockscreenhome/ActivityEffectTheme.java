/*
 * Settings screen for the launcher's SnowFall effect: an on/off checkbox, an up or down direction
 * pair, a size bar from 0 to 40 and a horizontal list of five effect types. Each control saves its
 * value through MyLauncherSettingsHelper, then replaces the SnowFall in the preview layout. It
 * does the same in the launcher when the static Launcher.viewSnow is not null. onCreate reads
 * stored values in innit, reflects them in config, then fills the list; the activity finishes as
 * soon as it stops.
 */
package com.custom.clockscreenhome;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.custom.adapter.AdapterListViewFiler;
import com.custom.launcher.snow.SnowFall;
import com.devsmart.android.ui.HorizontalListView;
import com.syderen.smartcode.dmlauncher.Launcher;
import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.R;

import java.util.ArrayList;

public class ActivityEffectTheme extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	private HorizontalListView listview;
	private ArrayList<String> arrListFrameThumbal;
	private AdapterListViewFiler adapterListViewFiler;
	private RelativeLayout viewDemoEffect;
	private RelativeLayout viewHideEffect;
	private Context context = ActivityEffectTheme.this;

	private CheckBox checkBoxEffectLauncher;
	private RadioButton radioButtonUP;
	private RadioButton radioButtonDOWN;
	private SeekBar seekBar;

	/**
	 * Mirrors the stored on/off flag; the list handler reads it to ignore taps while the effect is
	 * off.
	 */
	private boolean isEffectLauncher = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_theme_effect);
		innit();
		config();
		eventListView();
	}

	private void innit() {

		isEffectLauncher = MyLauncherSettingsHelper.getEffectLauncher(context);
		arrListFrameThumbal = new ArrayList<String>();
		viewHideEffect = (RelativeLayout) findViewById(R.id.frame_disenlable);
		// Its clicks reach onClick, which has no case for this id, so they do nothing.
		viewHideEffect.setOnClickListener(this);
		viewDemoEffect = (RelativeLayout) findViewById(R.id.view_demo_effect);
		listview = (HorizontalListView) findViewById(R.id.list_effect);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// Progress is set while the default maximum of 100 applies; setMax(40) then lowers any
		// larger stored size to 40, so 60 becomes 40 while 25 stays 25.
		seekBar.setProgress(MyLauncherSettingsHelper.getEffectLauncherSize(context));
		seekBar.setMax(40);
		seekBar.setOnSeekBarChangeListener(this);
		checkBoxEffectLauncher = (CheckBox) findViewById(R.id.checkBoxthemeEffect);
		checkBoxEffectLauncher.setOnClickListener(this);
		radioButtonUP = (RadioButton) findViewById(R.id.radioButtonUP);
		radioButtonUP.setOnClickListener(this);
		radioButtonDOWN = (RadioButton) findViewById(R.id.radioButtonDOWN);
		radioButtonDOWN.setOnClickListener(this);
	}

	private void config() {

		checkBoxEffectLauncher.setChecked(isEffectLauncher);
		if (isEffectLauncher) {
			viewHideEffect.setVisibility(View.GONE);
			checkBoxEffectLauncher
					.setText(getString(R.string.str_on_theme_effect));
			viewDemoEffect.removeAllViews();
			viewDemoEffect.addView(new SnowFall(context));
		} else {
			viewHideEffect.setVisibility(View.VISIBLE);
			checkBoxEffectLauncher
					.setText(getString(R.string.str_off_theme_effect));
			viewDemoEffect.removeAllViews();
		}

		// 0 checks UP and 1 checks DOWN; any other value leaves both unchecked.
		int type = MyLauncherSettingsHelper.getEffectLauncherFromTo(context);

		switch (type) {
		case 0:
			radioButtonUP.setChecked(true);
			break;

		case 1:
			radioButtonDOWN.setChecked(true);
			break;
		}

	}

	private void getdata() {

		// Five thumbnails, 0.png to 4.png, whose list position is saved as the effect type.
		for (int i = 0; i < 5; i++) {
			arrListFrameThumbal.add("data/iconthemes/" + i + ".png");
		}

	}

	private void eventListView() {

		getdata();

		adapterListViewFiler = new AdapterListViewFiler(this,
				R.layout.viewitem_effect_launcher, arrListFrameThumbal);

		listview.setAdapter(adapterListViewFiler);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AlphaAnimation animation1 = new AlphaAnimation(0.2f, 1.0f);
				animation1.setDuration(100);
				animation1.setStartOffset(100);
				animation1.setFillAfter(true);
				view.startAnimation(animation1);
				// Works only while the effect is on, and rebuilds views only when the tapped type
				// differs from the stored one, so a repeated tap changes nothing.
				if (isEffectLauncher) {
					if (MyLauncherSettingsHelper.getEffectLauncherType(context) != position) {
						MyLauncherSettingsHelper.setEffectLauncherType(context, position);
						viewDemoEffect.removeAllViews();
						viewDemoEffect.addView(new SnowFall(context));
						if (Launcher.viewSnow != null) {
							Launcher.viewSnow.removeAllViews();
							// The launcher copy is built with the application context rather than
							// this activity.
							Launcher.viewSnow.addView(new SnowFall(
									getApplication()));
						}

					}

				}
			}
		});
	}

	/**
	 * Runs after the click has already toggled the box, so isChecked gives the new state; turning
	 * off empties both layouts instead of rebuilding them.
	 */
	private void checkBoxEffect() {
		if (this.checkBoxEffectLauncher.isChecked()) {
			isEffectLauncher = true;
			MyLauncherSettingsHelper.setEffectLauncher(context, isEffectLauncher);
			viewHideEffect.setVisibility(View.GONE);
			checkBoxEffectLauncher
					.setText(getString(R.string.str_on_theme_effect));

			if (Launcher.viewSnow != null) {
				Launcher.viewSnow.removeAllViews();
				Launcher.viewSnow.addView(new SnowFall(getApplication()));
			}
			viewDemoEffect.removeAllViews();
			viewDemoEffect.addView(new SnowFall(context));
		} else {
			isEffectLauncher = false;
			MyLauncherSettingsHelper.setEffectLauncher(context, isEffectLauncher);
			viewHideEffect.setVisibility(View.VISIBLE);
			checkBoxEffectLauncher
					.setText(getString(R.string.str_off_theme_effect));
			if (Launcher.viewSnow != null) {
				Launcher.viewSnow.removeAllViews();
			}
			viewDemoEffect.removeAllViews();
		}
	}

	private void radioButton(int fromTo) {

		// Saves 0 for up or 1 for down, then rebuilds both SnowFall views.
		MyLauncherSettingsHelper.setEffectLauncherFromTo(context, fromTo);
		if (Launcher.viewSnow != null) {
			Launcher.viewSnow.removeAllViews();
			Launcher.viewSnow.addView(new SnowFall(getApplication()));
		}
		viewDemoEffect.removeAllViews();
		viewDemoEffect.addView(new SnowFall(context));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.checkBoxthemeEffect:
			checkBoxEffect();
			break;
		case R.id.radioButtonUP:
			radioButton(0);
			break;
		case R.id.radioButtonDOWN:
			radioButton(1);
	
			break;
		}

	}

	/**
	 * Empty: the size is saved only when the drag ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// One save and one rebuild per drag, using the final position.
		MyLauncherSettingsHelper.setEffectLauncherSize(context, seekBar.getProgress());
		if (Launcher.viewSnow != null) {
			Launcher.viewSnow.removeAllViews();
			Launcher.viewSnow.addView(new SnowFall(getApplication()));
		}
		viewDemoEffect.removeAllViews();
		viewDemoEffect.addView(new SnowFall(context));

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any stop that is not already a finish ends the activity, so the next launch starts a new
		// instance and runs config again.
		if (!isFinishing()) {
			finish();
		}
	}
}

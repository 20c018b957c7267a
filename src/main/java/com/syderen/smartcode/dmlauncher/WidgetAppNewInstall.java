/*
 * Inflates and sets up a desktop widget view that hosts an app grid. fromXml stores the launcher
 * in a static field and inflates the layout. It gives the root a transparent background and a long
 * press that opens the wallpaper dialog, styles the label from the desktop label settings, then
 * calls initAppNewInstall. That method caches the default display, adds a
 * CellApplicationNewInstall grid to the second root view, and has ShowAppNewInstall fill it with
 * rows × columns items. The settings used depend on orientation. The state is static, so each
 * build replaces the references from the previous one, and initAppNewInstall needs mLauncher set
 * first.
 */
package com.syderen.smartcode.dmlauncher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.clockscreenhome.CellApplicationNewInstall;
import com.custom.clockscreenhome.ShowAppNewInstall;

public class WidgetAppNewInstall extends RelativeLayout {

	
	protected static int mSizeTime = 70;
	protected static int mSizeDay = 20;
	/**
	 * Fully transparent ARGB colour, parsed in fromXml for the root background.
	 */
	protected static String mBgColor = "#00000000";
	/**
	 * Shared by every instance and assigned on each fromXml call.
	 */
	static Launcher mLauncher;
	
	public static CellApplicationNewInstall groupAppsNewInstall;
	public static RelativeLayout rootViewNewInstall;

	public static Display mDisplay;
		

	public WidgetAppNewInstall(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public WidgetAppNewInstall(Context context) {
		super(context);
	}
	
	static WidgetAppNewInstall fromXml(int layoutId, Launcher launcher, ViewGroup root,
			final UserMyWidgetInfo info) {
		
		mLauncher = launcher;
		
		WidgetAppNewInstall widget = (WidgetAppNewInstall) LayoutInflater.from(launcher).inflate(layoutId, root,
				false);		
		
		//background
		RelativeLayout rootView = (RelativeLayout) widget.findViewById(R.id.rootView);
		rootView.setBackgroundColor(Color.parseColor(mBgColor));				
					
		rootView.setOnLongClickListener(new OnLongClickListener() {				
			
			@Override
			public boolean onLongClick(View arg0) {	
				WidgetClockHome.dialogAddWallpaper();				
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
			
		TextView tvNewAppInstall = (TextView) widget.findViewById(R.id.tv_new_app_install);
		
		if (Launcher.getThemeFont() != null) {
			tvNewAppInstall.setTypeface(Launcher.getThemeFont());
			}
			
		int colorShadow = MyLauncherSettingsHelper.getDesktopLabelColorShadow(mLauncher);
		
		tvNewAppInstall.setShadowLayer(2f, 1, 1, colorShadow);
		
		// Label size is the desktop label size plus 5 scaled pixels; for example, 12 becomes 17.
		tvNewAppInstall.setTextSize(MyLauncherSettingsHelper.getDesktopLabelSize(launcher)+5);
		
		// If reading or applying the colour throws, the text keeps its current colour.
		try {		
		
			int mcolor = MyLauncherSettingsHelper.getDesktopLabelColorText(launcher);
         	
         	tvNewAppInstall.setTextColor(mcolor);
         			
         	
		} catch (Exception localException) { }					
		
		initAppNewInstall(widget);		
		
		return widget;
	}
	
	public static void initAppNewInstall(WidgetAppNewInstall mLayoutWidget) {
		
		// The display must be cached before isScreenLandscape runs below; without it the check
		// returns false and the portrait settings apply.
		mDisplay = mLauncher.getWindowManager().getDefaultDisplay();
		rootViewNewInstall = (RelativeLayout) mLayoutWidget.findViewById(R.id.rootView2);
		
		groupAppsNewInstall = new CellApplicationNewInstall(mLauncher);
        rootViewNewInstall.addView(groupAppsNewInstall);
		
        int mRows;
        int mColumns;
        // Portrait takes its row count from a setting specific to this widget, but its column
        // count from the general portrait setting.
        if(isScreenLandscape()) {
			mRows = MyLauncherSettingsHelper.getRowsLandscape(mLauncher);
			mColumns = MyLauncherSettingsHelper.getColumnsLandscape(mLauncher);	
			
		} else {			
			mRows = MyLauncherSettingsHelper.getRowsNewAppInsstall(mLauncher);
			mColumns = MyLauncherSettingsHelper.getColumnsPortrait(mLauncher);			
		}
        
        // The item count is rows × columns, for example 4 × 5 = 20, and the row count is passed as
        // well.
        ShowAppNewInstall.showData(mLauncher, mRows*mColumns, mRows);
        
	}

	public static boolean isScreenLandscape() {
		// Landscape means width greater than height, so a missing display or a square screen
		// counts as portrait.
		return ((mDisplay != null && mDisplay.getWidth() > mDisplay.getHeight()));
	}
}

/*
 * Builds the home screen in onCreate in a set order: font, widget host, layout, drag wiring, the
 * two workspace widgets, the optional snow layer, the dock slots, then the receivers and two
 * startup broadcasts. Several views and the inflater are kept in static fields so other classes
 * can reach them. Dock taps launch the slot's stored intent, and a long press starts a drag in the
 * DragLayer, whose drop target is the info zone. Both receivers registered here are unregistered
 * in onDestroy.
 */
package com.syderen.smartcode.dmlauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.screenoff.ScreenOffEventReceiver;

import com.custom.adapter.ReceverNotification;
import com.custom.clockscreenhome.NewInstallReceiver;
import com.custom.clockscreenhome.StartupReceiver;
import com.custom.launcher.snow.SnowFall;

/**
 * The home screen: the clock widget and the new-install widget on the workspace, the snow layer
 * over them, the four dock slots and the drop zone that opens a dragged app's details.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener, DragSource {

	private static final int APPWIDGET_HOST_ID = 1024;

	public static LayoutInflater mInflaterApp;
	public static RelativeLayout viewSnow;
	public static ImageView mLAB;
	public static ImageView mLAB2;
	public static ImageView mRAB;
	public static ImageView mRAB2;

	/**
	 * Null when the font asset cannot be loaded, and getThemeFont then returns null.
	 */
	private static Typeface sThemeFont;
	/**
	 * One model for the whole process, shared by every instance of this activity.
	 */
	private static final LauncherModel sModel = new LauncherModel();

	private DragLayer mDragLayer;
	private Workspace mWorkspace;
	private ViewGroup mDock;
	private LauncherAppWidgetHost mAppWidgetHost;
	private ScreenOffEventReceiver mScreenOffReceiver;
	private NewInstallReceiver mNewInstallReceiver;
	private boolean mWasFullScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflaterApp = getLayoutInflater();
		try {
			// createFromAsset throws a RuntimeException for a missing or unreadable font, which
			// the catch turns into null.
			sThemeFont = Typeface.createFromAsset(getAssets(), MyLauncherSettingsHelper.getFontLuncher(this));
		} catch (RuntimeException e) {
			sThemeFont = null;
		}
		mAppWidgetHost = new LauncherAppWidgetHost(this, APPWIDGET_HOST_ID);
		setContentView(R.layout.launcher);

		mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
		mWorkspace = (Workspace) findViewById(R.id.workspace);
		viewSnow = (RelativeLayout) findViewById(R.id.view_snow);
		// The info zone is both drag listener and drop target, so DragLayer reports the drag's
		// start, end and drops to the same object.
		InfoZone infoZone = (InfoZone) findViewById(R.id.info_zone);
		infoZone.setLauncher(this);
		infoZone.setDragController(mDragLayer);
		mDragLayer.setDragListener(infoZone);
		mDragLayer.setDropTarget(infoZone);

		// Added first, so the clock widget comes before the new-install widget in the workspace's
		// child order.
		mWorkspace.addView(WidgetClockHome.fromXml(R.layout.widget_home_launcher, this, mWorkspace,
				new UserMyWidgetInfo()));
		mWorkspace.addView(WidgetAppNewInstall.fromXml(R.layout.widget_app_new_install, this, mWorkspace,
				new UserMyWidgetInfo()));
		// The effect setting is read only here; switching it takes effect the next time the
		// activity is created.
		if (MyLauncherSettingsHelper.getEffectLauncher(this)) {
			viewSnow.addView(new SnowFall(this));
		}

		mDock = (ViewGroup) findViewById(R.id.drawer_toolbar);
		// Slot numbers 0 to 3 are the cellX values loadDockItem looks up.
		mLAB = bindDockSlot(R.id.btn_lab, 0);
		mLAB2 = bindDockSlot(R.id.btn_lab2, 1);
		mRAB = bindDockSlot(R.id.btn_rab, 2);
		mRAB2 = bindDockSlot(R.id.btn_rab2, 3);

		mScreenOffReceiver = new ScreenOffEventReceiver();
		// Registered at runtime because ACTION_SCREEN_OFF reaches only receivers registered this
		// way.
		registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		mNewInstallReceiver = new NewInstallReceiver();
		IntentFilter packageAdded = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter matches
		// nothing.
		packageAdded.addDataScheme("package");
		registerReceiver(mNewInstallReceiver, packageAdded);
		// Explicit broadcasts to the app's own receivers, sent on every create.
		sendBroadcast(new Intent(this, StartupReceiver.class));
		sendBroadcast(new Intent(this, ReceverNotification.class));
	}

	/**
	 * Shows the app stored for the slot; a slot whose app is missing stays empty, with no tag.
	 */
	private ImageView bindDockSlot(int id, int slot) {
		ImageView view = (ImageView) findViewById(id);
		ApplicationInfoCustom info = LauncherModel.loadDockItem(this, slot);
		view.setTag(info);
		view.setImageDrawable(info != null ? info.icon : null);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Empty slots have no tag, so tapping them does nothing.
		if (tag instanceof ApplicationInfoCustom) {
			startActivity(((ApplicationInfoCustom) tag).intent);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false lets a long press on an empty slot go unhandled.
		if (v.getTag() == null) {
			return false;
		}
		// The tag, the slot's ApplicationInfoCustom, becomes the drag info handed to the drop
		// target.
		mDragLayer.startDrag(v, this, v.getTag(), 0);
		return true;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mScreenOffReceiver);
		unregisterReceiver(mNewInstallReceiver);
		super.onDestroy();
	}

	public static Typeface getThemeFont() {
		return sThemeFont;
	}

	static LauncherModel getLauncherModel() {
		return sModel;
	}

	Workspace getWorkspace() {
		return mWorkspace;
	}

	LauncherAppWidgetHost getAppWidgetHost() {
		return mAppWidgetHost;
	}

	void setDockPadding(int bottom) {
		// Only the bottom padding changes; the other three sides are kept.
		mDock.setPadding(mDock.getPaddingLeft(), mDock.getPaddingTop(), mDock.getPaddingRight(), bottom);
	}

	/**
	 * Sets the window's fullscreen flag for a drag; fullScreenRestore puts back what was there.
	 */
	void fullScreenTemporary(boolean fullScreen) {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// The state is saved at every call, so a second call before restore saves the temporary
		// state and restore then keeps it.
		mWasFullScreen = (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		setFullScreen(fullScreen);
	}

	void fullScreenRestore() {
		setFullScreen(mWasFullScreen);
	}

	private void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	boolean isScreenLandscape() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// A square display counts as portrait.
		return dm.widthPixels > dm.heightPixels;
	}

	/**
	 * This launcher opens no quick-action window, so there is none to dismiss.
	 */
	void dismissQuickActionWindow() {
	}
}

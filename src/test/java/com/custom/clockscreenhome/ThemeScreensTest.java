/*
 * Robolectric tests for the launcher's settings screens: font, tray background, snow effect, clock
 * and date sizes, and icon frame. Each test opens a screen with open() and drives its list through
 * tap(), its seek bars through release() or setProgress, or its dialogs. It then checks the value
 * MyLauncherSettingsHelper reports and the preview view. resetStatics clears Launcher.viewSnow and
 * the ImageLoader singleton first, so one test's launcher layer or loader setup is not seen by the
 * next. Media stands in for a content provider, so the gallery pick resolves to a real file on
 * disk.
 */
package com.custom.clockscreenhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.custom.launcher.snow.SnowFall;
import com.devsmart.android.ui.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syderen.smartcode.dmlauncher.Launcher;
import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {

	/** Stands in for the media provider: every row's DATA column is {@link #path}. */
	public static class Media extends ContentProvider {
		String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the Uri, projection, selection and order, and always returns one row with
			// just the DATA column.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * A field initializer runs for each test instance, so every test gets the current application.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void resetStatics() {
		Launcher.viewSnow = null;
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	private static <T extends Activity> T open(Class<T> type) {
		// setup() takes the activity through create, start and resume; idling afterwards runs work
		// it posted.
		T activity = Robolectric.buildActivity(type).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static void tap(Activity activity, int position) {
		HorizontalListView list = activity.findViewById(R.id.list_effect);
		// The child index is used as the adapter position, which holds while the list is
		// unscrolled and the item is laid out.
		list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
	}

	private static void release(SeekBar bar, int progress) {
		bar.setProgress(progress);
		// setProgress alone fires only onProgressChanged; calling onStopTrackingTouch imitates
		// lifting the finger, which is what some screens save on.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	private static float sp(Activity activity, int size) {
		// TextView.getTextSize() is in pixels, so the expected size is converted from sp with the
		// same display metrics.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
	}

	@Test
	public void tappedFontIsSavedAndPreviewed() {
		ActivityFontLuncher activity = open(ActivityFontLuncher.class);
		TextView preview = activity.findViewById(R.id.tv_demo_font);
		Typeface before = preview.getTypeface();
		tap(activity, 3);
		assertEquals("fonts/3.ttf", MyLauncherSettingsHelper.getFontLuncher(app));
		assertNotSame(before, preview.getTypeface());
	}

	@Test
	public void leavingTheFontScreenRestartsTheAppOnlyAfterAFontIsPicked() {
		ActivityController<ActivityFontLuncher> screen = Robolectric.buildActivity(ActivityFontLuncher.class).setup();
		// Pausing before any font is picked must not kill the process; only a pause after a pick
		// does.
		screen.pause().resume();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		tap(screen.get(), 3);
		screen.pause();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void fontThatFailsToLoadShowsErrorAndKeepsSavedOne() {
		ActivityFontLuncher activity = open(ActivityFontLuncher.class);
		TextView preview = activity.findViewById(R.id.tv_demo_font);
		tap(activity, 2);
		Typeface shown = preview.getTypeface();
		HorizontalListView list = activity.findViewById(R.id.list_effect);
		((ArrayAdapter<String>) list.getAdapter()).add("fonts/missing.ttf");
		// Idling lets the list lay out the new item, so tap() can find a child for it.
		ShadowLooper.idleMainLooper();
		tap(activity, 21);
		assertEquals(activity.getString(R.string.str_font_error), ShadowToast.getTextOfLatestToast());
		assertEquals("fonts/2.ttf", MyLauncherSettingsHelper.getFontLuncher(app));
		// The same Typeface object is still shown, so the preview was not touched after the load
		// failed.
		assertSame(shown, preview.getTypeface());
	}

	@Test
	public void colourConfirmedInDialogIsSavedAsTypeColour() {
		// Starts from type 2 so that reading 0 afterwards proves the dialog's confirm wrote the
		// type.
		MyLauncherSettingsHelper.setBackgroundTrayType(app, 2);
		ActivityBgApplication activity = open(ActivityBgApplication.class);
		tap(activity, 0);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((SeekBar) dialog.findViewWithTag("alpha")).setProgress(0x80);
		((SeekBar) dialog.findViewWithTag("red")).setProgress(0x10);
		((SeekBar) dialog.findViewWithTag("green")).setProgress(0x20);
		((SeekBar) dialog.findViewWithTag("blue")).setProgress(0x30);
		// The dialog's views are found by tag, not by id.
		dialog.findViewWithTag("ok").performClick();
		// Packs to 0x80102030: alpha 0x80, red 0x10, green 0x20, blue 0x30, the same four values
		// set on the bars.
		int colour = Color.argb(0x80, 0x10, 0x20, 0x30);
		assertEquals(0, MyLauncherSettingsHelper.getBackgroundTrayType(app));
		assertEquals(colour, MyLauncherSettingsHelper.getBackgroundTypeColor(app));
		assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.view_demo_effect).getBackground()).getColor());
	}

	/**
	 * Native graphics decodes and scales real pixels, which the width and pixel checks below rely
	 * on.
	 */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void galleryPictureIsSavedAsTypeGallery() throws Exception {
		File picture = new File(app.getCacheDir(), "picked.png");
		BufferedImage grey = new BufferedImage(30, 20, BufferedImage.TYPE_BYTE_GRAY);
		grey.getRaster().setSample(0, 0, 0, 0x80);
		ImageIO.write(grey, "png", picture);
		Robolectric.setupContentProvider(Media.class, "media").path = picture.getAbsolutePath();
		ActivityBgApplication activity = open(ActivityBgApplication.class);
		// Item 1 starts a pick for a result instead of saving anything at once.
		tap(activity, 1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(1, MyLauncherSettingsHelper.getBackgroundTrayType(app));
		assertEquals("file:///" + picture.getAbsolutePath(), MyLauncherSettingsHelper.getBackgroundTypeGallery(app));
		Drawable shown = activity.findViewById(R.id.view_demo_effect).getBackground();
		// Width 30 matches the source image, so the gallery picture is shown unscaled.
		assertEquals(30, ((BitmapDrawable) shown).getBitmap().getWidth());
		assertEquals(Color.rgb(0x80, 0x80, 0x80), ((BitmapDrawable) shown).getBitmap().getPixel(0, 0));
	}

	@Test
	public void assetPictureIsSavedAsTypeAsset() {
		ActivityBgApplication activity = open(ActivityBgApplication.class);
		tap(activity, 4);
		assertEquals(2, MyLauncherSettingsHelper.getBackgroundTrayType(app));
		// Item 4 sets type 2 and stores the position 4 as the asset index.
		assertEquals(4, MyLauncherSettingsHelper.getBackgroundTypeAsset(app));
		Drawable shown = activity.findViewById(R.id.view_demo_effect).getBackground();
		// Unlike the gallery picture, the asset bitmap is scaled to the screen's width in pixels.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
				((BitmapDrawable) shown).getBitmap().getWidth());
	}

	private static void startLauncher() {
		// A running launcher sets Launcher.viewSnow, the layer the effect tests inspect.
		Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
				.setup();
	}

	@Test
	public void effectSwitchTurnsPreviewAndLauncherSnowOnAndOff() {
		startLauncher();
		ActivityEffectTheme activity = open(ActivityEffectTheme.class);
		ViewGroup preview = activity.findViewById(R.id.view_demo_effect);
		View box = activity.findViewById(R.id.checkBoxthemeEffect);
		box.performClick();
		assertTrue(MyLauncherSettingsHelper.getEffectLauncher(app));
		assertTrue(preview.getChildAt(0) instanceof SnowFall);
		// One switch changes both the screen's preview and the launcher's layer.
		assertTrue(Launcher.viewSnow.getChildAt(0) instanceof SnowFall);
		box.performClick();
		assertFalse(MyLauncherSettingsHelper.getEffectLauncher(app));
		assertEquals(0, preview.getChildCount());
		assertEquals(0, Launcher.viewSnow.getChildCount());
	}

	/** Asserts that the layer holds one SnowFall, made anew since old. */
	private static View rebuilt(ViewGroup layer, View old) {
		// Read before the count check; an empty layer gives null and fails the instanceof check.
		View now = layer.getChildAt(0);
		assertEquals(1, layer.getChildCount());
		assertTrue(now instanceof SnowFall);
		assertNotSame(old, now);
		return now;
	}

	@Test
	public void effectTypeDirectionAndSizeAreSavedAndSnowRebuilt() {
		MyLauncherSettingsHelper.setEffectLauncher(app, true);
		startLauncher();
		ActivityEffectTheme activity = open(ActivityEffectTheme.class);
		ViewGroup preview = activity.findViewById(R.id.view_demo_effect);
		// With the effect already on, both the preview and the launcher layer hold a SnowFall from
		// the start. Passing null makes the not-same check pass trivially.
		View snow = rebuilt(preview, null);
		View layer = rebuilt(Launcher.viewSnow, null);
		tap(activity, 3);
		assertEquals(3, MyLauncherSettingsHelper.getEffectLauncherType(app));
		snow = rebuilt(preview, snow);
		layer = rebuilt(Launcher.viewSnow, layer);
		// Choosing UP stores 0 as the direction.
		activity.findViewById(R.id.radioButtonUP).performClick();
		assertEquals(0, MyLauncherSettingsHelper.getEffectLauncherFromTo(app));
		snow = rebuilt(preview, snow);
		layer = rebuilt(Launcher.viewSnow, layer);
		// Size is saved only on release, and every change rebuilds both snow views instead of
		// altering them in place.
		release((SeekBar) activity.findViewById(R.id.seekBar), 25);
		assertEquals(25, MyLauncherSettingsHelper.getEffectLauncherSize(app));
		rebuilt(preview, snow);
		rebuilt(Launcher.viewSnow, layer);
	}

	@Test
	public void clockSliderSavesSizeOnReleaseAndAtLeast10() {
		ActivitySettingHomeScreen activity = open(ActivitySettingHomeScreen.class);
		SeekBar slider = activity.findViewById(R.id.seekBarSizeClock);
		release(slider, 90);
		assertEquals(90, MyLauncherSettingsHelper.getClockSize(app));
		assertEquals(sp(activity, 90), ((TextView) activity.findViewById(R.id.tv_clock)).getTextSize(), 0.01f);
		// A release at 4 is raised to the minimum of 10, both in storage and on the slider itself.
		release(slider, 4);
		assertEquals(10, MyLauncherSettingsHelper.getClockSize(app));
		assertEquals(10, slider.getProgress());
	}

	@Test
	public void dateSliderSavesSizeOnChangeAndAtLeast10() {
		ActivitySettingHomeScreen activity = open(ActivitySettingHomeScreen.class);
		SeekBar slider = activity.findViewById(R.id.seekBarSizeDate);
		// Unlike the clock slider, the date slider saves on every progress change, with no release
		// needed.
		slider.setProgress(30);
		assertEquals(30, MyLauncherSettingsHelper.getDayTimeSize(app));
		assertEquals(sp(activity, 30), ((TextView) activity.findViewById(R.id.tv_date)).getTextSize(), 0.01f);
		slider.setProgress(3);
		assertEquals(10, MyLauncherSettingsHelper.getDayTimeSize(app));
		assertEquals(10, slider.getProgress());
	}

	@Test
	public void pickedIconFrameIsSavedAndPreviewRedrawn() {
		ActivityThemeIcon activity = open(ActivityThemeIcon.class);
		ImageView preview = activity.findViewById(R.id.img_icon_demo);
		Drawable before = preview.getDrawable();
		tap(activity, 5);
		assertEquals(5, MyLauncherSettingsHelper.getIconCustom(app));
		assertNotSame(before, preview.getDrawable());
	}

	@Test
	public void iconPaddingIsSavedAtLeast1AndPreviewRedrawn() {
		ActivityThemeIcon activity = open(ActivityThemeIcon.class);
		ImageView preview = activity.findViewById(R.id.img_icon_demo);
		SeekBar slider = activity.findViewById(R.id.seekBar);
		Drawable before = preview.getDrawable();
		release(slider, 100);
		assertEquals(100, MyLauncherSettingsHelper.getIconCustomSize(app));
		assertNotSame(before, preview.getDrawable());
		// 0 is raised to 1; only the stored value is checked, not the slider's progress.
		release(slider, 0);
		assertEquals(1, MyLauncherSettingsHelper.getIconCustomSize(app));
	}
}

/*
 * Keeps the position, speed and sideways drift of each flake in parallel arrays indexed by flake.
 * Speeds and drifts are fixed at construction, and positions are scattered on the first nonzero
 * size. A posted Runnable then moves all flakes, redraws and posts itself again until the view is
 * detached. Nothing is drawn until the bitmap has loaded and the positions are placed.
 */
package com.custom.launcher.snow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.custom.clockscreenhome.Img;
import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Flakes from data/iconthemes/<effect type>.png drifting up (from-to 0) or down (1) across the
 * view, wrapping around its edges. The settings are read once, when the view is made; it animates
 * itself at about 30 frames a second while it is attached to a window.
 */
public class SnowFall extends View {

	private static final int FLAKES = 20;
	/** Added to the saved size (0..40), in dp, so the smallest flake still shows. */
	private static final int MIN_SIZE = 8;
	private static final long FRAME_MS = 33;

	private final Random random = new Random();
	private final float[] x = new float[FLAKES];
	private final float[] y = new float[FLAKES];
	private final float[] speed = new float[FLAKES];
	private final float[] drift = new float[FLAKES];
	private final boolean up;
	private Bitmap flake;
	/**
	 * Set once the first real size is seen, so later resizes keep the flakes where they are
	 * instead of scattering them again.
	 */
	private boolean placed;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			step();
			invalidate();
			// Reposts itself every frame; only the removeCallbacks calls in the attach and detach
			// handlers stop the loop.
			postDelayed(this, FRAME_MS);
		}
	};

	public SnowFall(Context context) {
		super(context);
		up = MyLauncherSettingsHelper.getEffectLauncherFromTo(context) == 0;
		float density = getResources().getDisplayMetrics().density;
		// For example, a saved size of 12 on a density 2 screen gives (12 + 8) * 2 = 40 pixels.
		int size = (int) ((MyLauncherSettingsHelper.getEffectLauncherSize(context) + MIN_SIZE) * density);
		String path = "data/iconthemes/" + MyLauncherSettingsHelper.getEffectLauncherType(context) + ".png";
		try {
			InputStream in = context.getAssets().open(path);
			Bitmap source = BitmapFactory.decodeStream(in);
			in.close();
			// Img scales by size / the width of ic_launcher_home; the flake assets are drawn at
			// that same width, so a flake comes out size pixels wide.
			flake = new Img(context, R.drawable.ic_launcher_home, source, size).img;
		} catch (IOException e) {
			// No such flake asset: the view stays empty.
		}
		for (int i = 0; i < FLAKES; i++) {
			// Speed is 1 to 4 dp per frame, so at density 2 a flake moves 2 to 8 pixels each
			// frame.
			speed[i] = (1 + random.nextFloat() * 3) * density;
			// Drift is between -0.5 and 0.5 dp per frame, so flakes slant slightly either way.
			drift[i] = (random.nextFloat() - 0.5f) * density;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// random.nextInt needs a positive bound, which is why zero sizes are skipped here.
		if (!placed && w > 0 && h > 0) {
			for (int i = 0; i < FLAKES; i++) {
				x[i] = random.nextInt(w);
				y[i] = random.nextInt(h);
			}
			placed = true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a repeated attach from running two frame loops at once.
		removeCallbacks(frame);
		post(frame);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	/** Moves every flake one frame, putting those that leave the view back on the far side. */
	private void step() {
		int w = getWidth();
		int h = getHeight();
		// With no size or no bitmap there is nothing to move, but the frame loop keeps posting
		// anyway.
		if (flake == null || w == 0 || h == 0) {
			return;
		}
		for (int i = 0; i < FLAKES; i++) {
			y[i] += up ? -speed[i] : speed[i];
			x[i] += drift[i];
			// A rising flake is recycled only once its whole height has passed the top; it
			// restarts at the bottom edge with a new x.
			if (up && y[i] < -flake.getHeight()) {
				y[i] = h;
				x[i] = random.nextInt(w);
			} else if (!up && y[i] > h) {
				// A falling flake restarts one flake height above the top, so it slides into view
				// rather than appearing at once.
				y[i] = -flake.getHeight();
				x[i] = random.nextInt(w);
			}
			// The sideways wrap mirrors this: fully past the left edge reappears at the right
			// edge, and past the right edge reappears one width left of the view.
			if (x[i] < -flake.getWidth()) {
				x[i] = w;
			} else if (x[i] > w) {
				x[i] = -flake.getWidth();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The loop condition skips all drawing until the bitmap exists and positions are placed,
		// so flakes still at 0,0 never show.
		for (int i = 0; flake != null && placed && i < FLAKES; i++) {
			canvas.drawBitmap(flake, x[i], y[i], null);
		}
	}
}

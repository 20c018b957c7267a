/*
 * Static helper that renders any Drawable into a square bitmap of the platform app icon size, so
 * icons of mixed sizes or kinds come out uniform.
 */
package com.custom.clockscreenhome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class UltilCusstom {

	/**
	 * Draws the icon into a new bitmap at the platform's app icon size and returns it as a
	 * BitmapDrawable. The icon's own bounds are left as they were.
	 */
	public static Drawable createIconThumbnail(Drawable icon, Context context) {
		int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Rect oldBounds = icon.copyBounds();
		// A drawable paints into its bounds, so they must cover the whole bitmap; a non-square
		// icon is stretched to fill the square.
		icon.setBounds(0, 0, size, size);
		icon.draw(new Canvas(bitmap));
		icon.setBounds(oldBounds);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}

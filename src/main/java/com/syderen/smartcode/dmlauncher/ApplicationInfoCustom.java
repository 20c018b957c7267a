/*
 * Mutable record with public fields and no checks; callers fill and read it directly, and ItemInfo
 * supplies the placement fields.
 */
package com.syderen.smartcode.dmlauncher;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app shortcut. IdmyAds is -1 for an ordinary app, 1 for the more-apps tile and 0 for an item
 * that offers no package; filtered tells that icon already holds the thumbnail.
 */
public class ApplicationInfoCustom extends ItemInfo {
	public CharSequence title;
	public Drawable icon;
	public Intent intent;
	public String packetname;
	public int IdmyAds = -1;
	public boolean filtered;
	public int counter;
	public int counterColor;
	public Intent.ShortcutIconResource iconResource;
}

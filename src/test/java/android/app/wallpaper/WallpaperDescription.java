package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its methods, so the
 * WallpaperManager of SDK 35 can't be made without it; this empty class lets that shadow load.
 */
public final class WallpaperDescription {
}

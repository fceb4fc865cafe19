/*
 * Test-only placeholder for an Android 16 class. Robolectric 4.18.1's ShadowWallpaperManager names
 * it in its methods, and the SDK 35 android-all lacks it, so without it WallpaperManager can't load
 * under Robolectric. Nothing here is called.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}

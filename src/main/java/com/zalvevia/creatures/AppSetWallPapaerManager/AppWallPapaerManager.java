/*
 * Scales a bitmap to the given size, installs it as the device wallpaper, and tells the user in a
 * short toast whether that worked.
 */
package com.zalvevia.creatures.AppSetWallPapaerManager;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.IOException;

/**
 * Sets images as the device wallpaper.
 */
public class AppWallPapaerManager {

	public void saveAsWallpaper(Context context, Bitmap bitmap, int width, int height) {
		try {
			// Scaling comes first, so the wallpaper is exactly width by height pixels; an
			// IOException from setBitmap ends in the failure toast and is not rethrown.
			WallpaperManager.getInstance(context).setBitmap(
					Bitmap.createScaledBitmap(bitmap, width, height, true));
			Toast.makeText(context, "Wallpaper set", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(context, "Wallpaper not set: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}

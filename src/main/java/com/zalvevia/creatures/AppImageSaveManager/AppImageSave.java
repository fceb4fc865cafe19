package com.zalvevia.creatures.AppImageSaveManager;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves images as PNG files in the Sketchbook folder on external storage.
 */
public class AppImageSave {

	private File getBaseDirectory() {
		return new File(Environment.getExternalStorageDirectory(), "Sketchbook");
	}

	public void createBaseDirectory() throws IOException {
		File directory = getBaseDirectory();
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("Cannot create " + directory);
		}
	}

	/**
	 * @return the written file
	 * @throws IOException when the file can't be written
	 */
	public File Save_to_SD(Bitmap bitmap, String fileName) throws IOException {
		File file = new File(getBaseDirectory(), fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}

/*
 * Keeps three integer counters in a private SharedPreferences file: a download pair number, a
 * rating prompt counter and a downloaded image total. Each getter returns 0 for a key that was
 * never written.
 */
package com.zalvevia.creatures.AppPreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	private static final String APP_SHARED_PREFS = "preferences";
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;

	public AppPreferences(Context context) {
		this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS,
				Activity.MODE_PRIVATE);
		// One editor serves every save, and commit() writes synchronously. The save methods return
		// true whatever commit() reports.
		this.prefsEditor = appSharedPrefs.edit();
	}

	public int getDownloadPairNumber() {
		return appSharedPrefs.getInt("DownloadPairNumber", 0);
	}

	public boolean saveDownloadPairNumber(int downloadpair) {
		prefsEditor.putInt("DownloadPairNumber", downloadpair);
		prefsEditor.commit();
		return true;
	}
	
	/**
	 * Rate Settings
	 * 
	 */
	public boolean saveRateStart(int starting) {
		prefsEditor.putInt("RateStart", starting);
		prefsEditor.commit();
		return true;
	}

	public int getRateStart() {
		return appSharedPrefs.getInt("RateStart", 0);
	}
	

	/**
	 * Stores the number of downloaded images.
	 * 
	 * @param totalimages
	 * @return always true
	 */
	public boolean setDownloadCompleteNumber(int totalimages) {
		prefsEditor.putInt("TotalImages", totalimages);
		prefsEditor.commit();
		return true;
	}

	public int getDownloadCompleteNumber() {
		return appSharedPrefs.getInt("TotalImages", 0);
	}
	
	

}

package com.zalvevia.creatures.AppConnectivityManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public class ConnectivityManagers {
	private Context context;

	public ConnectivityManagers(Context context) {
		this.context = context;
	}

	/**
	 * @return true when the active network is connected
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

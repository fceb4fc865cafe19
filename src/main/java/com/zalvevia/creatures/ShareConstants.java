/*
 * Shows a titled message in an alert dialog with one OK button, which only closes it.
 */
package com.zalvevia.creatures;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Messages shown to the user.
 */
public class ShareConstants {

	public static void showMessage(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok_message, null).show();
	}
}

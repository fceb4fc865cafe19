/*
 * Prompts the user to rate the app, using a counter stored in AppPreferences. Each call to
 * setRateAlert raises the counter until it reaches 5, then shows the prompt. goToMarket opens this
 * package's store page.
 */
package com.zalvevia.creatures.AppRatingManager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zalvevia.creatures.AppPreferences.AppPreferences;
import com.zalvevia.creatures.R;

public class AppRating {
	private AppPreferences preferences;

	public void setRateAlert(final Context context) {

		preferences = new AppPreferences(context);
		// Trace: stored values 0 to 4 become 1 to 5. At 5 the dialog shows. "Later" saves 6, and
		// after that neither branch fires, so the prompt never returns. "Rate" saves nothing, so
		// the counter stays 5 and the dialog appears again on the next call.
		final int startcount = preferences.getRateStart() + 1;

		if (preferences.getRateStart() == 5) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(context.getString(R.string.dialog_title))
					.setCancelable(false)
					.setPositiveButton(context.getString(R.string.dialog_rate),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									goToMarket(context);
								}
							})
					.setNegativeButton(context.getString(R.string.dialog_later),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									preferences.saveRateStart(startcount);
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		} else {
			if (startcount < 6) {
				preferences.saveRateStart(startcount);
			}
		}
	}

	public void goToMarket(Context context) {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY drops the store screen from the back stack once the user leaves it.
		// NEW_DOCUMENT opens it as its own entry in recents.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Could not launch Google Play Store", Toast.LENGTH_LONG).show();
		}
	}


}

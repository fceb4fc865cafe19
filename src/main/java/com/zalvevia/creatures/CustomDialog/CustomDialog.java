/*
 * Shows a dialog that asks for a whole number and stores it as the download pair number
 * preference. A numeric text field sits in a padded layout inside an AlertDialog. The OK handler
 * rejects empty or out-of-range input with a toast and otherwise passes the parsed value to
 * AppPreferences. Cancel closes the dialog without saving.
 */
package com.zalvevia.creatures.CustomDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvevia.creatures.AppPreferences.AppPreferences;
import com.zalvevia.creatures.R;

public class CustomDialog {
	
	private Context context;
	private AppPreferences appPreferences;
	
	public CustomDialog(Context context) {
		this.context = context;
		this.appPreferences = new AppPreferences(context);
	}

	public void DownloadPairSetCustomDialog(String messageTitle){
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		linearLayout.setPadding(30, 0, 30, 0);
		
		final EditText downloadpairEditText = new EditText(context);
		downloadpairEditText.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		// The Done action closes the keyboard; input is submitted only through the OK button.
		downloadpairEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Number class with no signed or decimal flag admits digits only, so no negative or
		// fractional value can reach the parse.
		downloadpairEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(messageTitle);
		linearLayout.addView(downloadpairEditText);
		dialog.setView(linearLayout);
		dialog.setPositiveButton(R.string.ok_message,
				new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						String save = downloadpairEditText.getText().toString();
						// An empty string would make parseInt throw, so it is caught here with its
						// own message.
						if (save.length() == 0) {
							Toast.makeText(context, "Input Are Empty", Toast.LENGTH_LONG).show();
						}else try {
							// The confirmation toast appears only when the save call returns true;
							// a false result gives no feedback.
							if(appPreferences.saveDownloadPairNumber(Integer.parseInt(save))) {
								Toast.makeText(context, R.string.downloadpair, Toast.LENGTH_LONG).show();
							}
						} catch (NumberFormatException e) {
							// Digits only, so the text fails to parse only when it is past the int range.
							Toast.makeText(context, "Input Is Too Large", Toast.LENGTH_LONG).show();
						}
					}
		});
		// The listener does nothing because the dialog dismisses itself after a button press, and
		// nothing is saved.
		dialog.setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		dialog.show();
	}
}

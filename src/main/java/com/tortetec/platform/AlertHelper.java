/*
 * Builds and shows an AlertDialog with the given message and one Ok button, using the alert icon
 * and error title when isError is set and the info icon and info title otherwise.
 */
package com.tortetec.platform;

import android.app.AlertDialog;
import android.content.Context;

import com.tortetec.vectorace.R;

public class AlertHelper {
	public static void showMessage(final Context context, final String message, final boolean isError) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
		if (isError) {
			dlgBuilder.setIcon(android.R.drawable.ic_dialog_alert);
			dlgBuilder.setTitle(context.getResources().getString(R.string.dialog_error));
		} else {
			dlgBuilder.setIcon(android.R.drawable.ic_dialog_info);
			dlgBuilder.setTitle(context.getResources().getString(R.string.dialog_info));
		}
		dlgBuilder.setMessage(message);
		// The listener does nothing, so pressing Ok just dismisses the dialog.
		dlgBuilder.setPositiveButton("Ok", new NoOpClickListener());
		AlertDialog alert = dlgBuilder.create();
		alert.show();
	}
}

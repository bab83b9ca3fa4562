/*
 * Dialog button listener that does nothing, so a button using it only closes its dialog.
 */
package com.tortetec.platform;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {}
}

/*
 * Dialog click listener: whichever button is pressed, it calls activity.showSwitchProgress(null)
 * without examining the which value.
 */
package com.zenlavik;

import android.content.DialogInterface;

class ReconnectDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ReconnectDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.showSwitchProgress(null);
	}
}

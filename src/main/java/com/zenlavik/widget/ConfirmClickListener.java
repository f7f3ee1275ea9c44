/*
 * Handles the confirm button: when CameraState.canStartCapture allows it, the quality change runs
 * on a new thread, not the click thread; otherwise nothing happens.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;
import com.zenlavik.media.CameraState;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final DialogLauncher picker;

	ConfirmClickListener(DialogLauncher picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (CameraState.canStartCapture(true, true)) {
			new Thread(new ApplySecondarySettingTask(this)).start();
		}
	}
}

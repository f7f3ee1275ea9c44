/*
 * On apply, runs ApplyPrimarySettingTask on its own thread, but only when canStartCapture(true,
 * true) passes.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;
import com.zenlavik.media.CameraState;

/**
 * Apply button of the photo size dialog.
 */
class SettingDialogHolder implements DialogInterface.OnClickListener {

	final DialogLauncher launcher;

	SettingDialogHolder(DialogLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (CameraState.canStartCapture(true, true)) {
			// The task gets this listener, so it can reach the launcher; a new thread keeps its
			// work off the UI thread that calls onClick.
			new Thread(new ApplyPrimarySettingTask(this)).start();
		}
	}
}

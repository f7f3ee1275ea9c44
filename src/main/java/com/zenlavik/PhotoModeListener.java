/*
 * Switches the live screen to photo mode on click, saves the choice under "live_mode" and asks the
 * fragment for a status refresh. While connected (connectState 2), the switch happens only if
 * CameraState.canStartCapture allows it.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;

class PhotoModeListener implements View.OnClickListener {
	final LiveFragment fragment;

	PhotoModeListener(LiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A click while already in photo mode does nothing.
		if (fragment.captureMode != 1) {
			if (FileTypes.connectState == 2) {
				if (CameraState.canStartCapture(true, true)) {
					fragment.captureMode = 1;
					FileTypes.prefsEditor.putInt("live_mode", fragment.captureMode).commit();
					LiveFragment.refreshStatus();
				}
			} else {
				fragment.captureMode = 1;
				FileTypes.prefsEditor.putInt("live_mode", fragment.captureMode).commit();
				LiveFragment.refreshStatus();
			}
		}
	}
}

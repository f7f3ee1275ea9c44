/*
 * Opens the timelapse dialog for the current mode through DialogLauncher, using one id for video
 * and another for photo. Any other mode does nothing.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.widget.DialogLauncher;

class TimelapseClickListener implements View.OnClickListener {
	final LiveFragment fragment;

	TimelapseClickListener(LiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.captureMode == 0) {
			DialogLauncher.show(fragment.getActivity(), 7, true, null);
		} else if (fragment.captureMode == 1) {
			DialogLauncher.show(fragment.getActivity(), 11, true, null);
		}
	}
}

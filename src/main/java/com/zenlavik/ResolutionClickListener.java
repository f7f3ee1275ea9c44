/*
 * Opens a settings dialog through DialogLauncher, with one dialog id for video mode and another
 * for photo mode. Any other mode does nothing.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.widget.DialogLauncher;

class ResolutionClickListener implements View.OnClickListener {
	final LiveFragment fragment;

	ResolutionClickListener(LiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.captureMode == 0) {
			DialogLauncher.show(fragment.getActivity(), 4, true, null);
		} else if (fragment.captureMode == 1) {
			DialogLauncher.show(fragment.getActivity(), 8, true, null);
		}
	}
}

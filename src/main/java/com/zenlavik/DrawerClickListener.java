package com.zenlavik;

import android.view.View;

/**
 * Turns the file screen's select mode on, or off when it is on.
 */
class DrawerClickListener implements View.OnClickListener {
    final FileFragment fragment;

	DrawerClickListener(FileFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The flag passed to updateSelectMode is true only outside select mode.
		if (!fragment.isInSelectMode()) {
			fragment.updateSelectMode(true);
		} else {
			fragment.updateSelectMode(false);
		}
	}
}

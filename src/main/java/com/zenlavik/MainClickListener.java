package com.zenlavik;

import android.view.View;

/**
 * Offers the back action to the side menu, then the preview; the file screen is asked only when
 * neither handled it.
 */
class MainClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Each screen in turn gets a chance to handle the back action.
		if (SideMenuFragment.handleBackPress(this.activity)
				|| PreviewFragment.handleBackPress(this.activity)
				|| !FileFragment.handleBackPress(this.activity)) {
		}
	}
}

/*
 * Stores the tapped item's position in picker.selectedIndex; the confirm task reads it later, so
 * tapping alone sends nothing.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class SelectItemListener implements DialogInterface.OnClickListener {

	final DialogLauncher picker;
	
	SelectItemListener(DialogLauncher picker) {
		this.picker = picker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		picker.selectedIndex = which;
	}
}

/*
 * Posted 2 s after message 3: unless activity.switching has been set again by then, it dismisses
 * the current dialog and expands side-menu group 0.
 */
package com.zenlavik;

import com.zenlavik.library.widget.SingleDialogBuilder;

class DisconnectTimeoutTask implements Runnable {
	final StatusHandler statusHandler;

	DisconnectTimeoutTask(StatusHandler statusHandler) {
		this.statusHandler = statusHandler;
	}

	@Override
	public void run() {
		if (!this.statusHandler.activity.switching) {
			SingleDialogBuilder.dismissCurrent();
			SideMenuFragment.postExpandGroup(0);
		}
	}
}

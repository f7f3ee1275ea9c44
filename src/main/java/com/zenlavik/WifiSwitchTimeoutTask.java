/*
 * Posted 5 s after message 0. If switching is still set and the status line still reads the Wi-Fi
 * switching text, no later step has advanced the sequence, so message 3 ends the attempt.
 */
package com.zenlavik;

import com.sncoia.actioncamv2.R;

class WifiSwitchTimeoutTask implements Runnable {
	final StatusHandler statusHandler;

	WifiSwitchTimeoutTask(StatusHandler statusHandler) {
		this.statusHandler = statusHandler;
	}

	@Override
	public void run() {
		if ((this.statusHandler.activity.switching)
				&& (this.statusHandler.activity.secondLineText.getText().toString()
						.equals(this.statusHandler.activity
								.getString(R.string.msg_wifi_switching))))
			this.statusHandler.sendEmptyMessage(3);
	}
}

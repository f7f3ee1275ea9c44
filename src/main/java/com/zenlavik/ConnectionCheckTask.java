package com.zenlavik;

import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;

class ConnectionCheckTask implements Runnable {
	final MainActivity activity;

	ConnectionCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only connectState 2 triggers the reconnect and the view reset here.
		if (FileTypes.connectState == 2) {
			RemoteCameraApi.reconnect(true);
			// The preview check wins over the file screen; either way the live view is shown
			// through the activity handler.
			if ((!PreviewFragment.isPreviewActive())
					|| (!PreviewFragment.isRemotePreview())) {
				if ((FileFragment.isFragmentActive())
						&& (FileFragment.isRemoteMode()))
					this.activity.handler
							.post(new SecondPreviewResetTask(this));
			} else
				this.activity.handler.post(new PreviewResetTask(this));
		}
		if (!this.activity.wifiHelper.isWifiEnabled())
			this.activity.wifiHelper.setWifiEnabled(true);
		// Message 0 starts the switching sequence in StatusHandler; 3 reports a disconnect.
		if (this.activity.wifiHelper.connectToNetwork(this.activity.switchTarget))
			this.activity.handler.sendEmptyMessage(0);
		else
			this.activity.handler.sendEmptyMessage(3);
	}
}

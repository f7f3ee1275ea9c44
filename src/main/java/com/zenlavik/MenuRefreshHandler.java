package com.zenlavik;

import android.os.Handler;
import android.os.Message;

/**
 * 負責定時掃描WIFI<br><br>
 */
class MenuRefreshHandler extends Handler {
    final SideMenuFragment fragment;

	MenuRefreshHandler(SideMenuFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (fragment.switchListExpanded) {
				fragment.wifiHelper.startScan();
				// Scans every 5 seconds until the switch list collapses or message 0 is removed.
				sendEmptyMessageDelayed(0, 5000);
			}
			break;
		}
	}
}

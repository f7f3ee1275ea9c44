/*
 * A background task started by GroupClickListener. It calls RemoteCameraApi.reconnect(true), then
 * asks the owner's Wi-Fi helper to connect to the SSID it reports.
 */
package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

/**
 * 負責設定WIFI<br><br>
 */
class WifiConnectRunnable implements Runnable {
	final GroupClickListener listener;

	WifiConnectRunnable(GroupClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Reconnect runs first, so the network connect request follows it on this same thread.
		RemoteCameraApi.reconnect(true);
		listener.owner.wifiHelper.connectToNetwork(listener.owner.wifiHelper.getSSID());
	}
}

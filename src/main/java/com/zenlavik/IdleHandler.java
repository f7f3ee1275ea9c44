/*
 * A handler tied to a MediaPagerAdapter whose only recognized message, 1, does nothing, so every
 * message is dropped.
 */
package com.zenlavik;

import android.os.Handler;
import android.os.Message;

class IdleHandler extends Handler {
    final MediaPagerAdapter adapter;

	IdleHandler(MediaPagerAdapter adapter) {
        this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			break;
		}
	}
}

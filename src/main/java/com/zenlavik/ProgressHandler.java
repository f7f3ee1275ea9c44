/*
 * Refreshes a local video page's seek bar and time labels about once a second while the video
 * plays, re-posting message 1 to itself. When the video is no longer playing, the chain stops.
 */
package com.zenlavik;

import android.os.Handler;
import android.os.Message;

/**
 * 負責更新播放進度<br><br>
 */
class ProgressHandler extends Handler {
    final MediaPagerAdapter adapter;
    final PageHolder holder;

	ProgressHandler(MediaPagerAdapter adapter, PageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (holder.videoView.isPlaying()) {
				int current = holder.videoView.getCurrentPosition();
				int length = holder.videoView.getDuration();
				
				// The seek bar works in whole seconds, so millisecond remainders are dropped.
				holder.seekBar.setProgress(current / 1000);
				holder.seekBar.setMax(length / 1000);
				holder.timeText.setText(adapter.owner.formatTime(current));
				holder.lengthText.setText(adapter.owner.formatTime(length));
				// The next update lands just past the next whole second; at 3400 ms the delay is
				// 1000 - 400 + 200 = 800 ms, reaching about 4200.
				sendEmptyMessageDelayed(1, 1000 - (current % 1000) + 200);
			}
			break;
		}
	}
}

/*
 * Handles the local video seek bar: when the user lets go while the video is playing, it seeks to
 * the progress times 1000 ms. The other callbacks do nothing.
 */
package com.zenlavik;

import android.widget.SeekBar;

/**
 * 負責監聽播放進度條<br><br>
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaPagerAdapter adapter;
    final PageHolder holder;

	SeekBarListener(MediaPagerAdapter adapter, PageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (holder.videoView.isPlaying()) {
			// For example, progress 15 becomes a seek to 15000 ms.
			int position = seekBar.getProgress() * 1000;
			holder.videoView.seekTo(position);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
}

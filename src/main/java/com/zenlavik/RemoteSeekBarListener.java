/*
 * Seeks the streaming view when the user lets go of the seek bar, turning whole-second progress
 * into milliseconds. A release while the stream is not playing is ignored, and changes during the
 * drag do nothing.
 */
package com.zenlavik;

import android.widget.SeekBar;

/**
 * 負責監聽串流播放進度條<br><br>
 */
class RemoteSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaPagerAdapter adapter;
    final PageHolder holder;

	RemoteSeekBarListener(MediaPagerAdapter adapter, PageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (holder.fnVideoView.isPlaying()) {
			// For example, progress 42 seeks to 42000 ms.
			int position = seekBar.getProgress() * 1000;
			holder.fnVideoView.seekTo(position);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
}

/*
 * Starts local playback of one file on a page. It swaps the play button and cover image for the
 * busy indicator and video view, then sets the file's absolute path. It attaches completion,
 * prepared and touch listeners, each built on this object so they share its adapter and holder,
 * then starts the video and marks the holder as playing.
 */
package com.zenlavik;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.sncoia.actioncamv2.R;

import java.io.File;

/**
 * 負責本機播放<br><br>
 */
class PlayLocalClickListener implements View.OnClickListener {
    final MediaPagerAdapter adapter;
    final PageHolder holder;
    final File file;

	PlayLocalClickListener(MediaPagerAdapter adapter, PageHolder holder, File file) {
        this.adapter = adapter;
        this.holder = holder;
        this.file = file;
	}

	@Override
	public void onClick(View v) {
		holder.playerButton.setVisibility(View.GONE);
		holder.busyLayout.setVisibility(View.VISIBLE);
		holder.busyLayout.startAnimation(AnimationUtils.loadAnimation(adapter.owner.getActivity(), R.anim.abc_fade_in));
		holder.topImg.setVisibility(View.GONE);
		holder.videoView.setVisibility(View.VISIBLE);
		holder.videoView.setVideoPath(file.getAbsolutePath());
		// The listeners are set before start() so this playback's prepared and completion
		// callbacks reach them.
		holder.videoView.setOnCompletionListener(new LocalCompletionListener(this));
		holder.videoView.setOnPreparedListener(new LocalPreparedListener(this));
		holder.videoView.setOnTouchListener(new LocalTouchListener(this));
		holder.videoView.start();
		holder.playing = true;
	}
}

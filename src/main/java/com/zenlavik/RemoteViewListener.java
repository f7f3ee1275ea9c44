/*
 * Reacts to streaming view events for one page. onPlay shows the controls and fades out the busy
 * indicator, and onProgress copies position and length into the seek bar and time labels. onStop,
 * onEnded and onError each restore the idle page: cover image and play button shown, player,
 * controls and busy indicator hidden, and the playing flag cleared. onPause leaves the page as it
 * is.
 */
package com.zenlavik;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlavik.fnvideoview.FNVideoView;
import com.zenlavik.fnvideoview.VideoViewListener;
import com.sncoia.actioncamv2.R;

/**
 * 負責監聽串流狀態<br><br>
 */
class RemoteViewListener implements VideoViewListener {
	final RemoteClickListener clickListener;

	RemoteViewListener(RemoteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onPlay(FNVideoView videoView) {
		clickListener.holder.controlLayout.setVisibility(View.VISIBLE);
		clickListener.holder.busyLayout.startAnimation(AnimationUtils.loadAnimation(clickListener.adapter.owner.getActivity(), R.anim.abc_fade_out));
		clickListener.holder.busyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPause(FNVideoView videoView) {
	}

	@Override
	public void onStop(FNVideoView videoView) {
		// busyLayout is hidden here as well, because onPlay is the only other place that hides it
		// and it may not have run.
		clickListener.holder.busyLayout.setVisibility(View.GONE);
		clickListener.holder.fnVideoView.setVisibility(View.GONE);
		clickListener.holder.controlLayout.setVisibility(View.GONE);
		clickListener.holder.topImg.setVisibility(View.VISIBLE);
		clickListener.holder.playerButton.setVisibility(View.VISIBLE);
		clickListener.holder.playing = false;
	}

	@Override
	public void onEnded(FNVideoView videoView) {
		clickListener.holder.busyLayout.setVisibility(View.GONE);
		clickListener.holder.fnVideoView.setVisibility(View.GONE);
		clickListener.holder.controlLayout.setVisibility(View.GONE);
		clickListener.holder.topImg.setVisibility(View.VISIBLE);
		clickListener.holder.playerButton.setVisibility(View.VISIBLE);
		clickListener.holder.playing = false;
	}

	@Override
	public void onError(FNVideoView videoView) {
		// An error leaves the page exactly as a normal end does, with the play button visible for
		// another attempt.
		clickListener.holder.busyLayout.setVisibility(View.GONE);
		clickListener.holder.fnVideoView.setVisibility(View.GONE);
		clickListener.holder.controlLayout.setVisibility(View.GONE);
		clickListener.holder.topImg.setVisibility(View.VISIBLE);
		clickListener.holder.playerButton.setVisibility(View.VISIBLE);
		clickListener.holder.playing = false;
	}

	@Override
	public void onProgress(FNVideoView videoView, long position, long length) {
		// Position and length arrive as long milliseconds and are cut to whole seconds for the
		// seek bar; for example, 65400 becomes 65.
		clickListener.holder.seekBar.setProgress((int)(position / 1000));
		clickListener.holder.seekBar.setMax((int)(length / 1000));
		// formatTime receives the raw milliseconds, not the whole-second seek bar values.
		clickListener.holder.timeText.setText(clickListener.adapter.owner.formatTime(position));
		clickListener.holder.lengthText.setText(clickListener.adapter.owner.formatTime(length));
	}
}

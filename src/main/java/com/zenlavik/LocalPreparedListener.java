/*
 * Runs once the local video is prepared: it shows the playback controls, fades out and hides the
 * busy indicator, and starts the holder handler's progress messages.
 */
package com.zenlavik;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.sncoia.actioncamv2.R;

/**
 * 負責監聽本機播放準備<br><br>
 */
class LocalPreparedListener implements MediaPlayer.OnPreparedListener {
	final PlayLocalClickListener clickListener;

	LocalPreparedListener(PlayLocalClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		clickListener.holder.controlLayout.setVisibility(View.VISIBLE);
		clickListener.holder.busyLayout.startAnimation(AnimationUtils.loadAnimation(clickListener.adapter.owner.getActivity(), R.anim.abc_fade_out));
		clickListener.holder.busyLayout.setVisibility(View.GONE);
		// Removing any pending message 1 first leaves at most one queued, so repeated prepares
		// don't stack duplicate updates.
		clickListener.holder.handler.removeMessages(1);
		clickListener.holder.handler.sendEmptyMessage(1);
	}
}

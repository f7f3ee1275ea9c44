/*
 * Runs when local playback finishes and undoes what PlayLocalClickListener set up. It hides the
 * video view and controls, shows the cover image and play button again, and clears the holder's
 * playing flag.
 */
package com.zenlavik;

import android.media.MediaPlayer;
import android.view.View;

/**
 * 負責監聽本機播放結束<br><br>
 */
class LocalCompletionListener implements MediaPlayer.OnCompletionListener {
	final PlayLocalClickListener clickListener;

	LocalCompletionListener(PlayLocalClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		clickListener.holder.videoView.setVisibility(View.GONE);
		clickListener.holder.controlLayout.setVisibility(View.GONE);
		clickListener.holder.topImg.setVisibility(View.VISIBLE);
		clickListener.holder.playerButton.setVisibility(View.VISIBLE);
		clickListener.holder.playing = false;
	}
}

/*
 * Links video-view events to LiveFragment's busy overlay. Starting playback and an error both send
 * message 14, which marks the camera ready and fades the overlay out. The other callbacks do
 * nothing.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.fnvideoview.FNVideoView;
import com.zenlavik.fnvideoview.VideoViewListener;

class PlaybackStateListener implements VideoViewListener
{
	final LiveFragment owner;
	
	PlaybackStateListener(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onPlay(FNVideoView view)
	{
		owner.uiHandler.removeMessages(14);
		owner.uiHandler.sendEmptyMessage(14);
		// Only onPlay hides prepareProgress; onError leaves it as it is.
		if (owner.prepareProgress.getVisibility() != View.GONE)
			owner.prepareProgress.setVisibility(View.GONE);
	}

	@Override
	public void onProgress(FNVideoView view, long elapsed, long duration)
	{
	}

	@Override
	public void onPause(FNVideoView view)
	{
	}

	@Override
	public void onStop(FNVideoView view)
	{
	}

	@Override
	public void onEnded(FNVideoView view)
	{
	}

	@Override
	public void onError(FNVideoView view)
	{
		owner.uiHandler.removeMessages(14);
		owner.uiHandler.sendEmptyMessage(14);
	}
}

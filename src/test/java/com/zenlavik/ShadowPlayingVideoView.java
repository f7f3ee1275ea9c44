package com.zenlavik;

import android.media.MediaPlayer;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;

/**
 * The host's video view, which in Robolectric only records its calls: here it plays its file
 * through a media player, which the host's decoder (Host.decode) knows, so it gets prepared,
 * runs its time, seeks and completes as on a phone.
 */
@Implements(VideoView.class)
public class ShadowPlayingVideoView extends ShadowVideoView {

	private MediaPlayer player;
	private boolean prepared;
	private boolean startWhenPrepared;

	@Implementation
	@Override
	protected void setVideoPath(String path) {
		super.setVideoPath(path);
		stopPlayback();
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		player.setOnPreparedListener(mp -> {
			prepared = true;
			if (getOnPreparedListener() != null) {
				getOnPreparedListener().onPrepared(mp);
			}
			if (startWhenPrepared) {
				mp.start();
			}
		});
		player.setOnCompletionListener(mp -> {
			if (getOnCompletionListener() != null) {
				getOnCompletionListener().onCompletion(mp);
			}
		});
		player.prepareAsync();
	}

	@Implementation
	@Override
	protected void start() {
		super.start();
		if (prepared) {
			player.start();
		} else {
			startWhenPrepared = true;
		}
	}

	@Implementation
	@Override
	protected void stopPlayback() {
		super.stopPlayback();
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		startWhenPrepared = false;
	}

	@Implementation
	@Override
	protected boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	@Implementation
	@Override
	protected void seekTo(int position) {
		super.seekTo(position);
		player.seekTo(position);
	}

	@Implementation
	@Override
	protected int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	@Implementation
	@Override
	protected int getDuration() {
		return prepared ? player.getDuration() : -1;
	}
}

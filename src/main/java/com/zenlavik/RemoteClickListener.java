/*
 * Starts streaming one camera file on a page. It hides the play button and cover image, fades in
 * the busy indicator, and shows the streaming view with view and touch listeners built on this
 * object. It then plays an RTSP address made from the Wi-Fi gateway address and the entry's path.
 */
package com.zenlavik;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlavik.library.cache.CacheEntry;
import com.sncoia.actioncamv2.R;

/**
 * 負責播放串流<br><br>
 */
class RemoteClickListener implements View.OnClickListener {
    final MediaPagerAdapter adapter;
    final PageHolder holder;
    final CacheEntry entry;

	RemoteClickListener(MediaPagerAdapter adapter, PageHolder holder, CacheEntry entry) {
        this.adapter = adapter;
        this.holder = holder;
        this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		holder.playerButton.setVisibility(View.GONE);
		holder.busyLayout.setVisibility(View.VISIBLE);
		holder.busyLayout.startAnimation(AnimationUtils.loadAnimation(adapter.owner.getActivity(), R.anim.abc_fade_in));
		holder.topImg.setVisibility(View.GONE);

		holder.fnVideoView.setVisibility(View.VISIBLE);
		holder.fnVideoView.setOnFNVideoViewListener(new RemoteViewListener(this));
		holder.fnVideoView.setOnTouchListener(new RemoteTouchListener(this));
		holder.fnVideoView.play("rtsp://" + adapter.owner.wifiHelper.getGatewayAddress() + entry.path);
		holder.playing = true;
	}
}

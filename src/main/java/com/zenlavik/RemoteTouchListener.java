/*
 * Handles touches on the streaming view and saves the down point on the adapter's owner. In
 * landscape, a release within 3 raw pixels of that point toggles the owner's action bar. True is
 * always returned, so the streaming view receives no events through a false result.
 */
package com.zenlavik;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

/**
 * 串流播放觸控監聽<br><br>
 */
class RemoteTouchListener implements View.OnTouchListener {
	final RemoteClickListener clickListener;

	RemoteTouchListener(RemoteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The action is not masked, so a second finger's pointer events fall through with no
		// effect.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clickListener.adapter.owner.downX = event.getRawX();
			clickListener.adapter.owner.downY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (clickListener.adapter.owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// This is the Euclidean distance from the down point; for example, a 3-pixel
				// horizontal shift gives exactly 3.0, which is not below 3, so it is not a tap.
				double distance = Math.sqrt((clickListener.adapter.owner.downX - event.getRawX()) * (clickListener.adapter.owner.downX - event.getRawX()) + (clickListener.adapter.owner.downY - event.getRawY()) * (clickListener.adapter.owner.downY - event.getRawY()));
				if (distance < 3) {
					if (clickListener.adapter.owner.actionBar.isBarVisible()) {
						clickListener.adapter.owner.actionBar.hideBar();
					} else {
						clickListener.adapter.owner.actionBar.showBar();
					}
				}
			}
			break;
		}

		return true;
	}
}

/*
 * Handles touches on the local video view and records the down position on the adapter's owner.
 * Only in landscape, a release within 3 pixels of that position counts as a tap and toggles the
 * owner's action bar. Every event is consumed, since true is always returned.
 */
package com.zenlavik;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

/**
 * 本機播放觸控監聽<br><br>
 */
class LocalTouchListener implements View.OnTouchListener {
	final PlayLocalClickListener clickListener;

	LocalTouchListener(PlayLocalClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getAction() is compared unmasked, so pointer-indexed actions from a second finger match
		// neither case.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clickListener.adapter.owner.downX = event.getRawX();
			clickListener.adapter.owner.downY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (clickListener.adapter.owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// This is the straight-line distance in raw screen pixels; for example, down
				// (100,100) and up (102,101) give about 2.24, which is under 3 and counts as a
				// tap.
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

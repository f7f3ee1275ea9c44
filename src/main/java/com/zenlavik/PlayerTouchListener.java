/*
 * Coordinates touches on a zoomable image page with the swipeable pager. On down it records the
 * start point and the image's edge gaps, and blocks swiping if the scaled image is wider than the
 * view. While dragging, swiping is enabled again once the drag starts from an image edge already
 * reached in that direction. A second finger blocks swiping for zoom, and lifting the finger
 * restores swiping and, in landscape, lets a short tap toggle the action bar. All this state lives
 * on the adapter's owner so each touch phase can read it.
 */
package com.zenlavik;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圖片觸控監聽<br><br>
 */
class PlayerTouchListener implements View.OnTouchListener {
    final MediaPagerAdapter adapter;
    final PageHolder holder;

	PlayerTouchListener(MediaPagerAdapter adapter, PageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			adapter.owner.downX = event.getRawX();
			adapter.owner.downY = event.getRawY();
			// The image's gaps to the view's left and right edges; zero marks an edge that is
			// reached.
			adapter.owner.imageLeft = holder.imageView.left;
			adapter.owner.imageRightGap = holder.imageView.viewWidth - holder.imageView.right;
			// Only a scaled image wider than the view blocks the pager here; a narrower one leaves
			// setCanSelect unchanged.
			if (holder.imageView.scaledWidth > holder.imageView.viewWidth) {
				adapter.owner.viewPager.setCanSelect(false);
			}

			adapter.owner.touchMode = 1; // pending to slide
			break;
		case MotionEvent.ACTION_MOVE:
			if (adapter.owner.touchMode == 1) {
				// Raw X values are cut to int, so a drift from 100.2 to 100.8 counts as no
				// movement and keeps the pager blocked.
				if (adapter.owner.imageLeft == 0 && (int)event.getRawX() > (int)adapter.owner.downX) {
					// from left edge
					adapter.owner.viewPager.setCanSelect(true);
				} else if (adapter.owner.imageRightGap == 0 && (int)event.getRawX() < (int)adapter.owner.downX) {
					// from right edge
					adapter.owner.viewPager.setCanSelect(true);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			adapter.owner.viewPager.setCanSelect(false);
			adapter.owner.touchMode = 2; // pending to zoom
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger ends any drag or zoom: swiping is allowed again and touchMode
			// goes back to 0.
			adapter.owner.viewPager.setCanSelect(true);
			adapter.owner.touchMode = 0;
			if (adapter.owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// A release within 3 raw pixels of the down point counts as a tap; for example, a
				// 2-pixel shift gives 2.0.
				double distance = Math.sqrt((adapter.owner.downX - event.getRawX()) * (adapter.owner.downX - event.getRawX()) + (adapter.owner.downY - event.getRawY()) * (adapter.owner.downY - event.getRawY()));
				if (distance < 3) {
					if (adapter.owner.actionBar.isBarVisible()) {
						adapter.owner.actionBar.hideBar();
					} else {
						adapter.owner.actionBar.showBar();
					}
				}
			}
			break;
		}

		// Let the photo view handle all touch events
		return holder.imageView.onTouchEvent(event);
	}
}

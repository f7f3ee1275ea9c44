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
		// Masking drops the pointer index so second-finger down and up match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			adapter.owner.startX = event.getRawX();
			adapter.owner.lastY = event.getRawY();
			// Here startY takes the image's left offset and lastX the room left to the view's width; zero
			// marks the left or right edge.
			adapter.owner.startY = holder.imageView.left;
			adapter.owner.lastX = holder.imageView.viewWidth - holder.imageView.right;
			// Paging is blocked while the image is wider than the scroll range, so drags pan the
			// image first.
			if (holder.imageView.scaledWidth > holder.imageView.viewWidth) {
				adapter.owner.viewPager.setCanSelect(false);
			}

			adapter.owner.pendingPosition = 1; // pending to slide
			break;
		case MotionEvent.ACTION_MOVE:
			if (adapter.owner.pendingPosition == 1) {
				// Dragging outward from a reached edge hands the gesture back to the pager.
				if (adapter.owner.startY == 0 && (int)event.getRawX() > (int)adapter.owner.startX) {
					// from left edge
					adapter.owner.viewPager.setCanSelect(true);
				} else if (adapter.owner.lastX == 0 && (int)event.getRawX() < (int)adapter.owner.startX) {
					// from right edge
					adapter.owner.viewPager.setCanSelect(true);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			adapter.owner.viewPager.setCanSelect(false);
			adapter.owner.pendingPosition = 2; // pending to zoom
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the last finger always re-enables paging and clears the pending mode.
			adapter.owner.viewPager.setCanSelect(true);
			adapter.owner.pendingPosition = 0;
			if (adapter.owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				double distance = Math.sqrt((adapter.owner.startX - event.getRawX()) * (adapter.owner.startX - event.getRawX()) + (adapter.owner.lastY - event.getRawY()) * (adapter.owner.lastY - event.getRawY()));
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

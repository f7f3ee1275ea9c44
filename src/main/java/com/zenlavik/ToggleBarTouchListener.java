/*
 * Toggles the fragment's action bar when a video thumbnail is tapped in landscape. The down
 * position is stored on the fragment and compared with the up position, and a move under 2 pixels
 * counts as a tap. It returns true, so it consumes every touch on the view.
 */
package com.zenlavik;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

class ToggleBarTouchListener implements View.OnTouchListener {
    final MediaPagerAdapter owner;

    ToggleBarTouchListener(MediaPagerAdapter mediaPagerAdapter) {
        this.owner = mediaPagerAdapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance does not depend on where the
                // view sits.
                this.owner.owner.downX = motionEvent.getRawX();
                this.owner.owner.downY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // a tap in landscape toggles the action bar
                if (this.owner.owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && Math.sqrt(((this.owner.owner.downX - motionEvent.getRawX()) * (this.owner.owner.downX - motionEvent.getRawX())) + ((this.owner.owner.downY - motionEvent.getRawY()) * (this.owner.owner.downY - motionEvent.getRawY()))) < 2.0) {
                    if (this.owner.owner.actionBar.isBarVisible()) {
                        this.owner.owner.actionBar.hideBar();
                        break;
                    }
                    this.owner.owner.actionBar.showBar();
                    break;
                }
                break;
            default:
                break;
        }
        return true;
    }
}

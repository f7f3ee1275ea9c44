package com.zenlavik;

import android.widget.AbsListView;

import com.zenlavik.media.RemoteCameraApi;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final PreviewFragment owner;

    ScrollStateListener(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE and 2 is SCROLL_STATE_FLING. When idle, media info is
        // refreshed. A fling interrupts a running refresh thread.
        switch (scrollState) {
            case 0:
                this.owner.refreshMediaInfo();
                return;
            case 2:
                // A thread that is already interrupted is not interrupted again.
                if (!(this.owner.refreshThread == null || this.owner.refreshThread.isInterrupted())) {
                    this.owner.refreshThread.interrupt();
                }
                RemoteCameraApi.isSdCardInserted();
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

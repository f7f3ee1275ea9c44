/*
 * Ties media-info loading to list scrolling: the fragment refreshes when the list comes to rest,
 * and thumbnail work stops during a fling. The touch-scroll state and onScroll do nothing.
 */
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
        // When idle, media info is refreshed. A fling interrupts a running refresh thread.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.owner.refreshMediaInfo();
                return;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // refreshThread may be null, and a thread that is already interrupted is not
                // interrupted again.
                if (!(this.owner.refreshThread == null || this.owner.refreshThread.isInterrupted())) {
                    this.owner.refreshThread.interrupt();
                }
                // Remote thumbnail requests are cancelled on every fling, even when no refresh
                // thread is running.
                RemoteCameraApi.cancelThumbnails();
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

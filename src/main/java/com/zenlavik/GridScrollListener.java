/*
 * Watches scrolling of the fragment's list or grid to show or hide the page tabs, and pauses or
 * resumes background loading. onScroll keeps a baseline in the fragment's lastFirstVisible and
 * lastTopOffset and moves it only when a change is acted on. onScrollStateChanged interrupts the
 * fragment's loaderThread and calls RemoteCameraApi.cancelThumbnails() on a fling, and restarts
 * the loader when scrolling comes to rest.
 */
package com.zenlavik;

import android.widget.AbsListView;

import com.zenlavik.media.RemoteCameraApi;

/**
 * Compares each scroll event with the last recorded state, the first visible index in lastFirstVisible
 * and the top pixel offset in lastTopOffset, to show or hide the tabs.
 */
class GridScrollListener implements AbsListView.OnScrollListener {

    final FileListFragment fragment;

    GridScrollListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int topOffset;

        // viewMode 0 reads the list and 1 the grid; any other mode ignores the event. An empty
        // view yields -1, which the next call treats as no baseline.
        if (fragment.viewMode == 0) {
            topOffset = fragment.listView.getChildAt(0) == null ? -1 : fragment.listView.getChildAt(0).getTop();
        } else if (fragment.viewMode == 1) {
            topOffset = fragment.gridView.getChildAt(0) == null ? -1 : fragment.gridView.getChildAt(0).getTop();
        } else
            return;

        // With -1 in either recorded value, this event only records a new baseline and changes no
        // tabs.
        if (fragment.lastFirstVisible == -1 || fragment.lastTopOffset == -1) {
            fragment.lastFirstVisible = firstVisibleItem;
            fragment.lastTopOffset = topOffset;
        } else if (firstVisibleItem > fragment.lastFirstVisible) {

            // Only the page in front reacts, and the forward paths leave the tabs alone while the
            // first item is at the top.
            if (FileFragment.getCurrentPage() == fragment.pageIndex && firstVisibleItem != 0) {
                FileFragment.updateTabs(false, true);
            }

            fragment.lastFirstVisible = firstVisibleItem;
            fragment.lastTopOffset = topOffset;

        } else if (firstVisibleItem < fragment.lastFirstVisible) {

            if (FileFragment.getCurrentPage() == fragment.pageIndex) {
                FileFragment.updateTabs(true, true);
            }

            fragment.lastFirstVisible = firstVisibleItem;
            fragment.lastTopOffset = topOffset;

        } else if (fragment.lastTopOffset - topOffset > 20) {

            if (FileFragment.getCurrentPage() == fragment.pageIndex && firstVisibleItem != 0) {
                FileFragment.updateTabs(false, true);
            }

            fragment.lastFirstVisible = firstVisibleItem;
            fragment.lastTopOffset = topOffset;

        } else if (topOffset - fragment.lastTopOffset > 20) {

            if (FileFragment.getCurrentPage() == fragment.pageIndex) {
                FileFragment.updateTabs(true, true);
            }

            fragment.lastFirstVisible = firstVisibleItem;
            fragment.lastTopOffset = topOffset;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (fragment.loaderThread != null && !fragment.loaderThread.isInterrupted())
                    fragment.loaderThread.interrupt();

                RemoteCameraApi.cancelThumbnails();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Only the page on screen restarts loading when scrolling stops.
                if (fragment.pageIndex == FileFragment.getCurrentPage()) {
                    fragment.restartLoader();
                }
                break;
            default:
                break;
        }
    }

}

/*
 * Restarts the fragment's media-info loader when run, so a restart can be posted to a Handler.
 */
package com.zenlavik;

class RefreshRunnable2 implements Runnable {
    final FileListFragment fragment;

    RefreshRunnable2(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.restartLoader();
    }
}

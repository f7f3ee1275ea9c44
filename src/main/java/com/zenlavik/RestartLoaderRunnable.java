package com.zenlavik;

/**
 * Restarts the loader from a Handler post, on the thread that owns the handler.
 */
class RestartLoaderRunnable implements Runnable {
    final FileListFragment fragment;

    RestartLoaderRunnable(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.restartLoader();
    }
}

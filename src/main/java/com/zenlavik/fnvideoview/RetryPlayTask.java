/*
 * Replays the active view through play, resuming from its stored position when length is known.
 */
package com.zenlavik.fnvideoview;

class RetryPlayTask implements Runnable {

    final LogcatWatcher watcher;

    RetryPlayTask(LogcatWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        FNVideoView.activeView.play();
    }
}

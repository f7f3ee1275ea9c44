/*
 * Wraps the fragment's refreshMediaInfo as a Runnable.
 */
package com.zenlavik;

class RefreshRunnable implements Runnable {
    final PreviewFragment owner;

    RefreshRunnable(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void run() {
        this.owner.refreshMediaInfo();
    }
}

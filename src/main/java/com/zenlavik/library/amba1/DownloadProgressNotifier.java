/*
 * Reports progress of the running transfer with state code 1 and item.priority 2. The shared
 * downloadedBytes and totalBytes are read when this runs on the main thread, not when it was
 * posted.
 */
package com.zenlavik.library.amba1;

class DownloadProgressNotifier implements Runnable {
    final DownloadThread thread;

    DownloadProgressNotifier(DownloadThread thread) {
        this.thread = thread;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.thread.request.item.priority = 2;
        CameraController2.listener.onTransfer(this.thread.request.thumbnail, this.thread.request.file, this.thread.request.item, 1, (int) ((this.thread.controller.downloadedBytes * 100) / this.thread.controller.totalBytes), this.thread.controller.downloadedBytes);
    }
}

package com.zenlavik.library.amba1;

/**
 * Reports a file download's progress while it runs. Started just before the file data request, it
 * posts DownloadProgressNotifier every 500 ms until the transfer under its key ends. The first
 * report waits, so the size left from the previous file is not used, and none is posted while the
 * size is unknown, since the notifier divides by it.
 */
class DownloadThread implements Runnable {
    final CameraController controller;
    final String key;
    final TransferRequest request;

    DownloadThread(CameraController controller, String key, TransferRequest request) {
        this.controller = controller;
        this.key = key;
        this.request = request;
    }

    @Override // java.lang.Runnable
    public void run() {
        while (true) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ex) {
                return;
            }
            if (!this.key.equals(this.controller.currentKey) || this.controller.abortCurrent) {
                return;
            }
            if (this.controller.totalBytes > 0 && this.controller.downloadedBytes < this.controller.totalBytes) {
                this.controller.mainHandler.post(new DownloadProgressNotifier(this));
            }
        }
    }
}

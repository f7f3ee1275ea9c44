/*
 * Reports a transfer stopped because abortCurrent was set while bytes were still due, with state
 * code 3 and item.priority 4.
 */
package com.zenlavik.library.amba1;

class DownloadPausedNotifier implements Runnable {
    final CameraController controller;
    final TransferRequest task;

    DownloadPausedNotifier(CameraController controller, TransferRequest transferRequest) {
        this.controller = controller;
        this.task = transferRequest;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.item.priority = 4;
        // Uses the controller's counters as they stand when this runs, so 300 of 1200 bytes gives
        // 25 percent.
        CameraController2.listener.onTransfer(this.task.thumbnail, this.task.file, this.task.item, 3, (int) ((this.controller.downloadedBytes * 100) / this.controller.totalBytes), this.controller.downloadedBytes);
    }
}

/*
 * Reports a finished full-file download with state code 2, a fixed 100 percent and the byte count.
 * startDownload posts it after closing the file and setting its modified time.
 */
package com.zenlavik.library.amba1;

class DownloadCompleteNotifier implements Runnable {
    final CameraController controller;
    final TransferRequest task;

    DownloadCompleteNotifier(CameraController controller, TransferRequest transferRequest) {
        this.controller = controller;
        this.task = transferRequest;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.item.priority = 3;
        CameraController2.listener.onTransfer(this.task.thumbnail, this.task.file, this.task.item, 2, 100, this.controller.downloadedBytes);
    }
}

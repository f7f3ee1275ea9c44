/*
 * Reports state code 5 with item.priority 6 when the file-info request ends with any error other
 * than 0 or -26, before any socket or file is opened.
 */
package com.zenlavik.library.amba1;

class DownloadFailNotifier implements Runnable {
    final CameraController controller;
    final TransferRequest task;

    DownloadFailNotifier(CameraController controller, TransferRequest transferRequest) {
        this.controller = controller;
        this.task = transferRequest;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.item.priority = 6;
        CameraController2.listener.onTransfer(this.task.thumbnail, this.task.file, this.task.item, 5, 0, 0L);
    }
}

/*
 * Reports state code 4 and sets item.priority to 5 when the file-info reply carries error -26; no
 * transfer has begun, so percent and bytes are zero.
 */
package com.zenlavik.library.amba1;

class DownloadCancelNotifier implements Runnable {
    final CameraController controller;
    final TransferRequest task;

    DownloadCancelNotifier(CameraController controller, TransferRequest transferRequest) {
        this.controller = controller;
        this.task = transferRequest;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.item.priority = 5;
        CameraController2.listener.onTransfer(this.task.thumbnail, this.task.file, this.task.item, 4, 0, 0L);
    }
}

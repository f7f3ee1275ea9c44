/*
 * Drains the controller's queue on its own thread, one transfer at a time, taking the first queued
 * key whose task priority is lowest. Tasks with a priority outside 0 to 5 are never picked and
 * stay queued. Once no level has a match, it closes the download socket and clears queueRunning,
 * so a later enqueue starts a new worker.
 */
package com.zenlavik.library.amba1;

class DownloadQueueWorker implements Runnable {
    final CameraController controller;

    DownloadQueueWorker(CameraController controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public void run() {
        String key;
        TransferRequest task;
        int priority = 0;
        // run tasks priority by priority; after each finished task start again from priority 0
        while (priority <= 5) {
            int i = 0;
            while (i < this.controller.downloadOrder.size()) {
                key = (String) this.controller.downloadOrder.get(i);
                task = (TransferRequest) this.controller.downloadTasks.get(key);
                // A key with no task ends the scan of this level only, and the outer loop moves on
                // to the next priority.
                if (task == null) {
                    break;
                } else if (task.priority == priority) {
                    this.controller.startDownload(key, task);
                    this.controller.currentKey = "";
                    this.controller.downloadOrder.remove(key);
                    this.controller.downloadTasks.remove(key);
                    // -1 plus the increment below gives 0.
                    priority = -1;
                    break;
                } else {
                    i++;
                }
            }
            priority++;
        }
        try {
            if (this.controller.downloadSocket != null) {
                this.controller.downloadSocket.close();
                this.controller.downloadSocket = null;
            }
            if (this.controller.downloadInput != null) {
                this.controller.downloadInput.close();
                this.controller.downloadInput = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Cleared last, so startDownloadThread treats the worker as gone only after the socket is
        // closed.
        this.controller.queueRunning = false;
    }
}

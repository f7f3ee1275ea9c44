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
        int type = 0;
        // run tasks type by type; after each finished task start again from type 0
        while (true) {
            if (type > 5) {
                break;
            }
            int i = 0;
            while (true) {
                if (i >= this.controller.downloadOrder.size()) {
                    break;
                }
                key = (String) this.controller.downloadOrder.get(i);
                task = (TransferRequest) this.controller.downloadTasks.get(key);
                if (task == null) {
                    break;
                } else if (task.type == type) {
                    this.controller.startDownload(key, task);
                    this.controller.currentKey = "";
                    this.controller.downloadOrder.remove(key);
                    this.controller.downloadTasks.remove(key);
                    type = -1;
                    break;
                } else {
                    i++;
                }
            }
            type++;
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
        this.controller.queueRunning = false;
    }
}

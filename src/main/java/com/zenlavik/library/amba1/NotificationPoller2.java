/*
 * Reads unsolicited camera messages every 500 ms while pollingNotifications is set and the app's
 * task is in front. readResponse returns at once when no bytes are waiting, so each pass does not
 * block.
 */
package com.zenlavik.library.amba1;

class NotificationPoller2 implements Runnable {
    final CameraController controller;

    NotificationPoller2(CameraController controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public void run() {
        while (this.controller.pollingNotifications && this.controller.isAppForeground()) {
            this.controller.readResponse("Notification");
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        this.controller.pollingNotifications = false;
    }
}

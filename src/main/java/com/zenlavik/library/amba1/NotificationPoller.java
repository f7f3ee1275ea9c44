/*
 * Background loop started by connect: while listening is set and the app is on top, polls for
 * notifications every 500 ms, then clears listening.
 */
package com.zenlavik.library.amba1;

class NotificationPoller implements Runnable {

    final Amba1Control owner;

    NotificationPoller(Amba1Control client) {
        this.owner = client;
    }

    @Override
    public void run() {
        while (owner.listening && owner.isAppOnTop()) {
            owner.readResponse("Notification");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        owner.listening = false;
    }
}

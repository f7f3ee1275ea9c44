/*
 * Runs on the Handler's thread, marks a notification map with errorCode 0, and passes it to
 * CameraController2.listener.onNotification.
 */
package com.zenlavik.library.amba1;

import java.util.HashMap;

class ResponseDispatcher implements Runnable {

    final HashMap response;

    final Amba1Control client;

    ResponseDispatcher(Amba1Control client, HashMap resultMap) {
        this.client = client;
        response = resultMap;
    }

    @Override
    public void run() {
        response.put("errorCode", 0);
        CameraController2.listener.onNotification(response);
    }
}

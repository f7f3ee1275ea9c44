/*
 * Passes a camera message that has msg_id but no rval to the listener on the main thread.
 * errorCode is set to 0, as such messages carry no rval.
 */
package com.zenlavik.library.amba1;

import java.util.HashMap;

class ResponseNotifier implements Runnable {
    final CameraController controller;
    final HashMap response;

    ResponseNotifier(CameraController controller, HashMap hashMap) {
        this.controller = controller;
        this.response = hashMap;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.response.put("errorCode", 0);
        CameraController2.listener.onNotification(this.response);
    }
}

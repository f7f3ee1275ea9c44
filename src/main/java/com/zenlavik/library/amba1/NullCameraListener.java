/*
 * Listener that ignores every callback. CameraController2 installs it in its constructor, so
 * listener calls made before setListener do nothing.
 */
package com.zenlavik.library.amba1;

import java.io.File;
import java.util.HashMap;

import com.zenlavik.library.cache.CacheEntry;

class NullCameraListener implements CameraListener
{
    final CameraController2 controller;

    NullCameraListener(CameraController2 controller)
    {
        this.controller = controller;
    }

    @Override
    public void onNotification(HashMap notification) {

    }

    @Override
    public void onTransfer(boolean thumbnail, File file, CacheEntry entry, int resultCode, int progress, long bytes) {

    }
}

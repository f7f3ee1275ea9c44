/*
 * Callback contract for camera notifications and for the progress and results of downloads and
 * thumbnails.
 */
package com.zenlavik.library.amba1;

import java.io.File;
import java.util.HashMap;

import com.zenlavik.library.cache.CacheEntry;

public interface CameraListener
{
    void onNotification(HashMap notification);

    void onTransfer(boolean thumbnail, File file, CacheEntry entry, int resultCode, int progress, long bytes);
}

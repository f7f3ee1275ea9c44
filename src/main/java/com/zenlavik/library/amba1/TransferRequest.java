/*
 * Holds one queued transfer: its owning controller, whether it is a thumbnail, the target file,
 * the cache entry, its priority and whether to resume. ProgressNotifier reads its thumbnail, file
 * and item fields.
 */
package com.zenlavik.library.amba1;

import java.io.File;

import com.zenlavik.library.cache.CacheEntry;

class TransferRequest
{
    final CameraController owner;
    public boolean thumbnail;
    public File file;
    public CacheEntry item;
    public int priority;
    public boolean resume;

    public TransferRequest(CameraController owner, boolean thumbnail, File file, CacheEntry item, int priority, boolean resume)
    {
        this.owner = owner;
        this.thumbnail = thumbnail;
        this.file = file;
        this.item = item;
        this.priority = priority;
        this.resume = resume;
    }
}

package com.zenlavik.library.amba1;

import java.io.File;

import com.zenlavik.library.cache.CacheEntry;

/**
 * Arguments of one queued transfer. The fields stay mutable, so the item's priority can change
 * later, as ProgressNotifier does.
 */
class TransferRequest
{
    final CameraController owner;
    public boolean overwrite;
    public File file;
    public CacheEntry item;
    public int type;
    public boolean local;

    public TransferRequest(CameraController owner, boolean overwrite, File file, CacheEntry item, int type, boolean local)
    {
        this.owner = owner;
        this.overwrite = overwrite;
        this.file = file;
        this.item = item;
        this.type = type;
        this.local = local;
    }
}

/*
 * Runnable that sets the entry's priority to 4, then reports progress through the shared
 * CameraController2 listener with result code 3 and the percentage done, so 250 of 1000 bytes
 * gives 25.
 */
package com.zenlavik.library.amba1;

class ProgressNotifier implements Runnable
{
    final CameraController owner;
    final TransferRequest request;

    ProgressNotifier(CameraController owner, TransferRequest request)
    {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run()
    {
        request.item.priority = 4;

        CameraController2.listener.onTransfer(request.thumbnail, request.file, request.item, 3, (int)(owner.downloadedBytes * 100L / owner.totalBytes), owner.downloadedBytes);
    }
}

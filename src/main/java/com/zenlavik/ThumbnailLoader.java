/*
 * Fills in missing thumbnails and media info for the fragment's items, visible rows first. For
 * each photo or video entry whose info cannot be restored, remote mode downloads it to the cache.
 * Local mode writes a 440x440 JPEG thumbnail, reads the size and, for video, the duration, saves
 * the info and broadcasts the path so FileInfoReceiver can update the row and page. Between
 * entries it checks isVisible and the interrupt flag, so interrupting its thread stops it.
 */
package com.zenlavik;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.util.BitmapUtil;
import com.zenlavik.media.FileTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ThumbnailLoader implements Runnable {
    final PreviewFragment owner;

    ThumbnailLoader(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void run() {
        try {
            // Catching the interrupt clears the thread's interrupted flag, so an interrupt during
            // this pause ends the loader here.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            return;
        }
        // Work goes on only while owner.isVisible() is true and no interrupt is pending.
        // Thread.interrupted() also clears that flag.
        if (!this.owner.isVisible() || Thread.interrupted()) {
            return;
        }
        // The two extension arrays are joined so that one lookup tells whether an entry is media
        // at all; entries of other types are skipped.
        String[] allExtensions = new String[FileTypes.videoExtensions.length + FileTypes.photoExtensions.length];
        System.arraycopy(FileTypes.videoExtensions, 0, allExtensions, 0, FileTypes.videoExtensions.length);
        System.arraycopy(FileTypes.photoExtensions, 0, allExtensions, FileTypes.videoExtensions.length, FileTypes.photoExtensions.length);
        List<String> extensions = Arrays.asList(allExtensions);
        List<CacheEntry> items = new ArrayList<CacheEntry>();
        // The visible range is read once at the start, so later scrolling does not reorder the
        // work.
        int firstVisiblePosition = this.owner.listView.getFirstVisiblePosition();
        int lastVisiblePosition = this.owner.listView.getLastVisiblePosition();
        // entries currently visible in the list are handled first, in list order
        int visibleCount = 0;
        for (int i = 0; i < this.owner.items.size(); i++) {
            CacheEntry cacheEntry = (CacheEntry) this.owner.items.get(i);
            if (cacheEntry.name.contains(".")) {
                if (extensions.contains(cacheEntry.name.substring(cacheEntry.name.lastIndexOf(".")).toLowerCase())) {
                    if (i < firstVisiblePosition || i > lastVisiblePosition) {
                        items.add(cacheEntry);
                    } else {
                        // Visible entries are inserted at visibleCount, which keeps them at the
                        // front in their own order. For example, items 0 to 9 with rows 4 to 6
                        // visible are handled as 4, 5, 6, 0, 1, 2, 3, 7, 8, 9.
                        items.add(visibleCount, cacheEntry);
                        visibleCount++;
                    }
                }
            }
        }
        for (CacheEntry entry : items) {
            // An entry whose info restores is skipped, after the visibility and interrupt check at
            // the end.
            if (!this.owner.fileManager.restoreMediaInfo(entry)) {
                if (this.owner.remoteMode) {
                    // In remote mode the work goes to downloadToCache, and no broadcast is sent
                    // here.
                    this.owner.fileManager.downloadToCache(entry);
                    if (!this.owner.isVisible() || Thread.interrupted()) {
                        return;
                    }
                } else {
                    if (Arrays.asList(FileTypes.videoExtensions).contains(entry.name.substring(entry.name.lastIndexOf(".")).toLowerCase())) {
                        // A video whose frame file does not exist after saveVideoFrame is skipped,
                        // with no info saved and no broadcast.
                        if (!BitmapUtil.saveVideoFrame(this.owner.fileManager.storedFile(entry), entry.path, 440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
                            continue;
                        }
                        MediaPlayer player = MediaPlayer.create(this.owner.getActivity(), Uri.parse(entry.path));
                        // A video the player cannot open gets no info.
                        if (player == null) {
                            continue;
                        }
                        // lastAccess stores the duration from getDuration, and tag stores the size
                        // as width x height, such as 1920x1080. The rows show these as the
                        // duration and resolution.
                        entry.lastAccess = player.getDuration();
                        entry.tag = player.getVideoWidth() + "x" + player.getVideoHeight();
                        player.release();
                        this.owner.fileManager.saveFileInfo(entry);
                    } else {
                        // A photo whose scaled thumbnail was not written is skipped.
                        if (!Arrays.asList(FileTypes.photoExtensions).contains(entry.name.substring(entry.name.lastIndexOf(".")).toLowerCase())
                                || !BitmapUtil.saveScaledBitmap(this.owner.fileManager.storedFile(entry), entry.path, 440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
                            continue;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // A bounds-only decode reads the original's size without loading its
                        // pixels.
                        BitmapFactory.decodeFile(entry.path, options);
                        entry.tag = options.outWidth + "x" + options.outHeight;
                        this.owner.fileManager.saveFileInfo(entry);
                    }
                    // The broadcast goes out only while the fragment is visible and no interrupt
                    // is pending; otherwise the loader stops after saving this entry.
                    if (this.owner.isVisible() && !Thread.interrupted()) {
                        this.owner.getActivity().sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("tag", entry.path));
                    } else {
                        return;
                    }
                }
            } else if (!this.owner.isVisible() || Thread.interrupted()) {
                return;
            }
        }
    }
}

/*
 * Fills in media details for the fragment's entries on a background thread, visible ones first.
 * After a short delay it orders the supported entries, then for each either restores stored info,
 * caches a remote file, or, for a local file, writes a 440x440 JPEG thumbnail and reads its size,
 * plus a video's duration, before saving. Between entries it checks that the fragment's tab is
 * still active and the thread not interrupted, and stops otherwise.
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MediaInfoLoader implements Runnable {

    final FileListFragment fragment;

    MediaInfoLoader(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Waits 500 ms before starting. Catching the interrupt clears the thread's interrupted
            // flag, so an interrupt during the wait ends the loader here.
            Thread.sleep(500);
        } catch (InterruptedException ignore) {
            return;
        }

        // An interrupt after the sleep, or a switch away from the tab, stops the run before any
        // work.
        if (!fragment.isActiveTab() || Thread.interrupted()) {
            return;
        }

        // Extensions must hold the dot and be lower case, since lookups take the text from the
        // last '.' on, lowercased: "CLIP.MP4" is checked as ".mp4".
        String[] exts = new String[FileTypes.videoExtensions.length + FileTypes.photoExtensions.length];
        System.arraycopy(FileTypes.videoExtensions, 0, exts, 0, FileTypes.videoExtensions.length);
        System.arraycopy(FileTypes.photoExtensions, 0, exts, FileTypes.videoExtensions.length, FileTypes.photoExtensions.length);
        List<String> supported = Arrays.asList(exts);

        List<CacheEntry> ordered = new ArrayList<>();
        int firstVisibleItem;
        int lastVisibleItem;
        int count = 0;

        if (fragment.viewMode == 0) {
            // List positions shift back by one, grid positions by one row, and the first is
            // clamped at 0. Example: a 3-column grid showing 6..14 gives items 3..11.
            firstVisibleItem = fragment.listView.getFirstVisiblePosition() - 1;
            firstVisibleItem = firstVisibleItem < 0 ? 0 : firstVisibleItem;
            lastVisibleItem = fragment.listView.getLastVisiblePosition() - 1;
        } else if (fragment.viewMode == 1) {
            firstVisibleItem = fragment.gridView.getFirstVisiblePosition() - fragment.gridView.getNumColumns();
            firstVisibleItem = firstVisibleItem < 0 ? 0 : firstVisibleItem;
            lastVisibleItem = fragment.gridView.getLastVisiblePosition() - fragment.gridView.getNumColumns();
        } else
            return;

        // Visible items go first so their info is loaded before the rest
        for (int i = 0; i < fragment.items.size(); i++) {
            CacheEntry file = (CacheEntry) fragment.items.get(i);
            // Names without a dot or with an unlisted extension are skipped.
            if (!file.name.contains(".") ||
                    !supported.contains(file.name.substring(file.name.lastIndexOf(".")).toLowerCase())) {
                continue;
            }

            // Visible entries are inserted at count, so they keep their order ahead of the rest:
            // items 0..9 with 3..5 visible give 3, 4, 5, 0, 1, 2, 6 and on.
            if (i >= firstVisibleItem && i <= lastVisibleItem) {
                ordered.add(count, file);
                count++;
            } else
                ordered.add(file);
        }

        for (CacheEntry file : ordered) {
            if (fragment.fileManager.restoreMediaInfo(file)) {
                if (fragment.isActiveTab() && !Thread.interrupted()) {
                    continue;
                }
                return;
            }

            // Remote entries are only downloaded to the cache here; no size or duration is read
            // for them.
            if (fragment.isRemote) {
                fragment.fileManager.downloadToCache(file);

                if (fragment.isActiveTab() && !Thread.interrupted()) {
                    continue;
                }
                return;
            }

            if (Arrays.asList(FileTypes.videoExtensions).contains(file.name.substring(file.name.lastIndexOf(".")).toLowerCase())) {

                File thumb = BitmapUtil.saveVideoFrame(fragment.fileManager.storedFile(file), file.path, 440, 440, Bitmap.CompressFormat.JPEG, 50);

                // Without a thumbnail the entry is skipped; skip paths do not check the tab or
                // interrupt state, so that check waits for the next entry handled.
                if (thumb.exists()) {
                    MediaPlayer player = MediaPlayer.create(fragment.getActivity(), Uri.parse(file.path));
                    // A video the player cannot open gets no info.
                    if (player == null)
                        continue;

                    // The duration goes into lastAccess and the frame size into tag as width x
                    // height, e.g. "1920x1080".
                    file.lastAccess = player.getDuration();
                    file.tag = player.getVideoWidth() + "x" + player.getVideoHeight();

                    player.release();
                    fragment.fileManager.saveFileInfo(file);
                } else
                    continue;

            } else if (Arrays.asList(FileTypes.photoExtensions).contains(file.name.substring(file.name.lastIndexOf(".")).toLowerCase())) {

                File thumb = BitmapUtil.saveScaledBitmap(fragment.fileManager.storedFile(file), file.path, 440, 440, Bitmap.CompressFormat.JPEG, 50);

                if (thumb.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoding bounds only fills outWidth and outHeight without loading the
                    // pixels.
                    options.inJustDecodeBounds = true;
                    //noinspection ResultOfMethodCallIgnored
                    BitmapFactory.decodeFile(file.path, options);

                    file.tag = options.outWidth + "x" + options.outHeight;
                    fragment.fileManager.saveFileInfo(file);
                } else
                    continue;
            } else
                continue;

            if (fragment.isActiveTab() && !Thread.interrupted()) {
                // Only entries that were saved are announced, with the entry's path in the "tag"
                // extra.
                fragment.getActivity().sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO")
                        .putExtra("tag", file.path));
            } else
                return;
        }
    }
}

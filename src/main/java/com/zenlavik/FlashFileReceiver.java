/*
 * Handles two broadcasts for a FileListFragment: BROADCAST_FLASH_FILE_UI rebuilds its items, while
 * BROADCAST_FLASH_FILE_INFO redraws every row, or only the visible row showing the path given in
 * the "tag" extra.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

class FlashFileReceiver extends BroadcastReceiver {
    final FileListFragment fragment;

    FlashFileReceiver(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("BROADCAST_FLASH_FILE_UI"))
            fragment.reloadItems();
        else if (action.equals("BROADCAST_FLASH_FILE_INFO")) {
            // A null path names no single file, so the whole active adapter is redrawn.
            String path = intent.getStringExtra("tag");
            if (path == null) {
                if (fragment.viewMode == 0)
                    fragment.listAdapter.notifyDataSetChanged();
                else if (fragment.viewMode == 1)
                    fragment.gridAdapter.notifyDataSetChanged();

                return;
            }

            if (fragment.viewMode == 0) {
                // Only attached child views are scanned, and rows off screen pick up new data when
                // next bound; children with no tag, such as the blank header row, are skipped.
                for (int i = 0; i < fragment.listView.getChildCount(); ++i) {
                    Object tag = fragment.listView.getChildAt(i).getTag();
                    if (tag == null)
                        continue;

                    ListHolder holder = (ListHolder)tag;
                    CacheEntry file = holder.file;
                    // Stops at the first row whose entry path matches, updating its thumbnail, tag
                    // text and duration in place without rebinding the row.
                    if (file != null && path.equals(file.path)) {
                        if (fragment.fileManager.restoreMediaInfo(file))
                            holder.thumbView.setImageBitmap(BitmapFactory.decodeFile(fragment.fileManager.storedFile(file).getAbsolutePath()));

                        holder.resolutionView.setText(file.tag == null ? "" : file.tag);
                        if (file.lastAccess >= 0l) {
                            holder.durationView.setText(fragment.formatDuration(file.lastAccess));
                            holder.durationView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
            else if (fragment.viewMode == 1) {
                // Grid cells hold an ItemViewHolder, and only their thumbnail and duration are
                // updated here.
                for (int i = 0; i < fragment.gridView.getChildCount(); ++i) {
                    Object tag = fragment.gridView.getChildAt(i).getTag();
                    if (tag == null)
                        continue;

                    ItemViewHolder holder = (ItemViewHolder)tag;
                    CacheEntry file = holder.file;
                    if (file != null && path.equals(file.path)) {
                        if (fragment.fileManager.restoreMediaInfo(file))
                            holder.thumbView.setImageBitmap(BitmapFactory.decodeFile(fragment.fileManager.storedFile(file).getAbsolutePath()));

                        if (file.lastAccess >= 0l) {
                            holder.durationView.setText(fragment.formatDuration(file.lastAccess));
                            holder.durationView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        }
    }
}

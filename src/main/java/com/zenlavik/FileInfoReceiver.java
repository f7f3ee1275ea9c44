/*
 * Updates rows and pages that already exist when a broadcast says a file's media info has changed.
 * With a path extra, it finds the matching list row and pager page among the child views and
 * refreshes their thumbnail and text in place. Without a path, it has both adapters rebuild
 * everything. ThumbnailLoader sends this broadcast with an entry's path after saving its info.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

import java.io.File;

class FileInfoReceiver extends BroadcastReceiver {
    final PreviewFragment owner;

    FileInfoReceiver(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action is handled; any other intent reaching the receiver does nothing.
        if (intent.getAction().equals("BROADCAST_FLASH_FILE_INFO")) {
            String path = intent.getStringExtra("tag");
            if (path != null) {
                // Only the child views that exist now are searched; rows off screen pick up the
                // info later, when getView restores it.
                for (int i = 0; i < this.owner.listView.getChildCount(); i++) {
                    Object tag = this.owner.listView.getChildAt(i).getTag();
                    if (tag != null) {
                        ListItemHolder listItemHolder = (ListItemHolder) tag;
                        CacheEntry cacheEntry = listItemHolder.item;
                        if (cacheEntry != null && path.equals(cacheEntry.path)) {
                            File thumbnailFile = this.owner.fileManager.storedFile(cacheEntry);
                            // The thumbnail is decoded from the stored file only when
                            // restoreMediaInfo succeeds; otherwise the row keeps its old image.
                            if (this.owner.fileManager.restoreMediaInfo(cacheEntry)) {
                                listItemHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath()));
                            }
                            listItemHolder.resolutionView.setText(cacheEntry.tag != null ? cacheEntry.tag : "");
                            // lastAccess holds the duration; a negative value leaves the duration
                            // view as it was.
                            if (cacheEntry.lastAccess >= 0) {
                                listItemHolder.durationView.setText(this.owner.formatTime(cacheEntry.lastAccess));
                                listItemHolder.durationView.setVisibility(View.VISIBLE);
                            }
                            // The first matching row ends the list search.
                            break;
                        }
                    }
                }
                for (int i = 0; i < this.owner.viewPager.getChildCount(); i++) {
                    Object tag = this.owner.viewPager.getChildAt(i).getTag();
                    if (tag != null) {
                        PageHolder pageHolder = (PageHolder) tag;
                        CacheEntry cacheEntry = pageHolder.item;
                        if (cacheEntry != null && path.equals(cacheEntry.path)) {
                            // Only video pages show a stored thumbnail here; a matching photo page
                            // is left as it is.
                            if (pageHolder.type.equals("video")) {
                                File thumbnailFile = this.owner.fileManager.storedFile(cacheEntry);
                                if (this.owner.fileManager.restoreMediaInfo(cacheEntry)) {
                                    pageHolder.topImg.setImageBitmap(BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath()));
                                }
                            }
                            // Once a path extra is present, control never reaches the adapter
                            // refresh below, because both exits return.
                            return;
                        }
                    }
                }
                return;
            }
            // Without a path, both adapters rebuild all their views.
            this.owner.listAdapter.notifyDataSetChanged();
            this.owner.pagerAdapter.notifyDataSetChanged();
        }
    }
}

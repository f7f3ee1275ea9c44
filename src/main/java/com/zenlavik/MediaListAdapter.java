/*
 * Builds the rows of the file list from the fragment's items. Each row shows the entry's name,
 * date, resolution text and a thumbnail chosen by file extension. The thumbnail is a stored image
 * when restoreMediaInfo succeeds, a default image when it fails, and a black square for unknown
 * types. The row holder keeps the entry and its nameMap companion, so FileInfoReceiver can find
 * and update the row later, and the row at currentPosition is highlighted.
 */
package com.zenlavik;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;

class MediaListAdapter extends BaseAdapter {
    final PreviewFragment owner;

    MediaListAdapter(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public int getCount() {
        return this.owner.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.owner.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ListItemHolder listItemHolder;
        CacheEntry cacheEntry = (CacheEntry) this.owner.items.get(position);
        // The companion is looked up by lowercased name and may be null.
        CacheEntry alternateEntry = (CacheEntry) this.owner.nameMap.get(cacheEntry.name.toLowerCase());
        // A row is inflated and scaled only when no recycled view is given; a recycled view
        // already carries its ListItemHolder in its tag.
        if (view == null) {
            listItemHolder = new ListItemHolder(this.owner);
            view = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.adapter_listitem, null);
            listItemHolder.root = (RelativeLayout) view.findViewById(R.id.adapter_listitem);
            this.owner.layoutHelper.scaleViewTree(listItemHolder.root);
            listItemHolder.nameView = (TextView) view.findViewById(R.id.adapter_listitem_txt_name);
            listItemHolder.dateView = (TextView) view.findViewById(R.id.adapter_listitem_txt_date);
            listItemHolder.resolutionView = (TextView) view.findViewById(R.id.adapter_listitem_txt_resolution);
            listItemHolder.durationView = (TextView) view.findViewById(R.id.adapter_listitem_txt_duration);
            listItemHolder.thumbnail = (ImageView) view.findViewById(R.id.adapter_listitem_img);
            listItemHolder.downloadSmallView = (ImageView) view.findViewById(R.id.adapter_listitem_img_download_small);
            listItemHolder.downloadBigView = (ImageView) view.findViewById(R.id.adapter_listitem_img_download_big);
            listItemHolder.selectView = (ImageView) view.findViewById(R.id.adapter_listitem_img_select);
            // FileInfoReceiver reads this tag to match a row by path.
            view.setTag(listItemHolder);
        } else {
            listItemHolder = (ListItemHolder) view.getTag();
        }
        // A recycled row may have shown another entry, so every field below is set again on each
        // call.
        listItemHolder.item = cacheEntry;
        listItemHolder.alternateItem = alternateEntry;
        // The download and select marks are always hidden here; nothing in this adapter shows
        // them.
        listItemHolder.downloadSmallView.setVisibility(View.GONE);
        listItemHolder.downloadBigView.setVisibility(View.GONE);
        listItemHolder.selectView.setVisibility(View.GONE);
        // The extension keeps the dot and is lowercased, so "CLIP.MP4" gives ".mp4". A name
        // without a dot gives null and ends with the black thumbnail.
        String extension = cacheEntry.name.contains(".") ? cacheEntry.name.substring(cacheEntry.name.lastIndexOf(".")).toLowerCase() : null;
        // Video extensions are checked first, then photo extensions.
        if (extension == null || !Arrays.asList(FileTypes.videoExtensions).contains(extension)) {
            if (extension == null || !Arrays.asList(FileTypes.photoExtensions).contains(extension)) {
                listItemHolder.thumbnail.setImageResource(R.color.black);
                listItemHolder.durationView.setVisibility(View.INVISIBLE);
            } else {
                // On false, the default photo image is shown instead of a stored thumbnail.
                if (this.owner.fileManager.restoreMediaInfo(cacheEntry)) {
                    listItemHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(this.owner.fileManager.storedFile(cacheEntry).getAbsolutePath()));
                } else {
                    listItemHolder.thumbnail.setImageResource(R.drawable.img_default_photo);
                }
                listItemHolder.durationView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (this.owner.fileManager.restoreMediaInfo(cacheEntry)) {
                listItemHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(this.owner.fileManager.storedFile(cacheEntry).getAbsolutePath()));
            } else {
                listItemHolder.thumbnail.setImageResource(R.drawable.img_default_video);
            }
            // The duration shows only when lastAccess >= 0. Otherwise it is made INVISIBLE, so
            // it keeps its space in the row.
            if (cacheEntry.lastAccess >= 0) {
                listItemHolder.durationView.setText(this.owner.formatTime(cacheEntry.lastAccess));
                listItemHolder.durationView.setVisibility(View.VISIBLE);
            } else {
                listItemHolder.durationView.setVisibility(View.INVISIBLE);
            }
        }
        listItemHolder.thumbnail.setVisibility(View.VISIBLE);
        listItemHolder.nameView.setText(cacheEntry.name != null ? cacheEntry.name : "");
        listItemHolder.nameView.setVisibility(View.VISIBLE);
        // modified is formatted as a date and time only when it is positive; 0 or less shows an
        // empty date.
        listItemHolder.dateView.setText(cacheEntry.modified > 0 ? new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(cacheEntry.modified) : "");
        listItemHolder.dateView.setVisibility(View.VISIBLE);
        listItemHolder.resolutionView.setText(cacheEntry.tag != null ? cacheEntry.tag : "");
        listItemHolder.resolutionView.setVisibility(View.VISIBLE);
        // Only the row at currentPosition gets the light blue background, and the highlight moves
        // only when the list redraws.
        listItemHolder.root.setBackgroundResource(position == this.owner.currentPosition ? R.color.blue_light : R.color.transparent);
        return view;
    }
}

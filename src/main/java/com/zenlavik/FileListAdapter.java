/*
 * Binds the fragment's entry list to rows of the list layout. Each entry becomes one of three row
 * kinds: a black date header, a folder row or a file row. A file row's thumbnail, date, tag text,
 * duration, selection mark and download icons depend on its extension, whether the fragment is
 * remote, whether FileFragment reports selection mode, and whether relatedItems holds a thumbnail
 * entry for it. The fragment fills items and relatedItems in reloadItems; the adapter reads them
 * and writes to an entry only to set its priority. Each bind creates new click and long-click
 * listeners that capture the adapter, the entry and the holder.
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * Holds no row data of its own; every value comes from the fragment, so after the fragment changes
 * its lists, notifyDataSetChanged is what redraws the rows.
 */
class FileListAdapter extends BaseAdapter {
    final FileListFragment fragment;

    FileListAdapter(FileListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns false so the ListView asks isEnabled for each row; header rows are the disabled
     * ones.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Date header entries, marked by the path "date", are disabled so they can't be clicked or
     * highlighted; files and folders are enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return !((CacheEntry)fragment.items.get(position)).path.equals("date");
    }

    @Override
    public int getCount() {
        return fragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.items.get(position);
    }

    /**
     * Positions double as ids, so an id is valid only until the list is reloaded.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fills a row in three steps: get or create the holder, choose the row kind, then set each
     * child view's visibility and the row's listeners. Rows are recycled, so each branch must set
     * all of these again. Otherwise a reused row keeps the icons, colours and listeners of the
     * entry it last showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheEntry file = (CacheEntry)fragment.items.get(position);
        // Looks up, by lower-case name, the related entry that reloadItems set aside for this
        // file; null when none was stored.
        CacheEntry thumbFile = (CacheEntry)fragment.relatedItems.get(file.name.toLowerCase());

        ListHolder holder;
        // A new row is inflated and scaled by the fragment's scaler, and its child views are
        // cached in a holder kept as the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ListHolder(fragment);
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.adapter_listitem, null);
            holder.container = (RelativeLayout)convertView.findViewById(R.id.adapter_listitem);
            fragment.layoutScaler.scaleViewTree(holder.container);
            holder.nameView = (TextView)convertView.findViewById(R.id.adapter_listitem_txt_name);
            holder.dateView = (TextView)convertView.findViewById(R.id.adapter_listitem_txt_date);
            holder.resolutionView = (TextView)convertView.findViewById(R.id.adapter_listitem_txt_resolution);
            holder.durationView = (TextView)convertView.findViewById(R.id.adapter_listitem_txt_duration);
            holder.thumbView = (ImageView)convertView.findViewById(R.id.adapter_listitem_img);
            holder.downloadSmallView = (ImageView)convertView.findViewById(R.id.adapter_listitem_img_download_small);
            holder.downloadBigView = (ImageView)convertView.findViewById(R.id.adapter_listitem_img_download_big);
            holder.selectView = (ImageView)convertView.findViewById(R.id.adapter_listitem_img_select);
            convertView.setTag(holder);
        }
        else
            holder = (ListHolder)convertView.getTag();

        // Header row: only the name view shows, white on black, with the day text that reloadItems
        // put in the entry; listeners are cleared so a recycled row doesn't keep a file's click
        // handling.
        if (file.path.equals("date")) {
            holder.dateView.setVisibility(View.GONE);
            holder.resolutionView.setVisibility(View.GONE);
            holder.durationView.setVisibility(View.GONE);
            holder.thumbView.setVisibility(View.GONE);
            holder.downloadSmallView.setVisibility(View.GONE);
            holder.downloadBigView.setVisibility(View.GONE);
            holder.selectView.setVisibility(View.GONE);
            holder.nameView.setText(file.name);
            holder.nameView.setTextColor(fragment.getResources().getColor(R.color.white));
            holder.nameView.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.color.black);
            convertView.setOnClickListener(null);
            convertView.setOnLongClickListener(null);
        }
        else {
            // holder.file is what FlashFileReceiver compares by path when it refreshes a single
            // visible row.
            holder.file = file;
            holder.alternateFile = thumbFile;
            // A remote folder is a name ending in "/", and a local folder is a path that File
            // reports as a directory; reloadItems uses the same tests. Folders show a folder icon
            // and open on tap.
            if ((fragment.isRemote && file.name.endsWith("/")) || (!fragment.isRemote && new File(file.path).isDirectory())) {
                holder.dateView.setVisibility(View.GONE);
                holder.resolutionView.setVisibility(View.GONE);
                holder.durationView.setVisibility(View.GONE);
                holder.downloadSmallView.setVisibility(View.GONE);
                holder.downloadBigView.setVisibility(View.GONE);
                holder.selectView.setVisibility(View.GONE);
                holder.nameView.setText(file.name);
                holder.nameView.setTextColor(fragment.getResources().getColor(R.color.white));
                holder.nameView.setVisibility(View.VISIBLE);
                holder.thumbView.setImageResource(R.drawable.img_folder);
                holder.thumbView.setVisibility(View.VISIBLE);
                holder.container.setBackgroundResource(R.color.transparent);
                convertView.setOnClickListener(new DownloadClickListener2(this, file));
                convertView.setOnLongClickListener(null);
            }
            else {
                // The extension runs from the last dot and is lowercased, so "CLIP.MP4" gives
                // ".mp4"; a name with no dot leaves it null, and the file counts as neither video
                // nor photo.
                String ext = null;
                if (file.name.contains("."))
                    ext = file.name.substring(file.name.lastIndexOf(".")).toLowerCase();

                boolean videoFile;
                // Video and photo rows show the stored image when restoreMediaInfo returns true
                // for the entry, else a default video or photo drawable; other files get a plain
                // black image.
                if (ext != null && Arrays.asList(FileTypes.videoExtensions).contains(ext)) {
                    videoFile = true;
                    if (fragment.fileManager.restoreMediaInfo(file))
                        holder.thumbView.setImageBitmap(BitmapFactory.decodeFile(fragment.fileManager.storedFile(file).getAbsolutePath()));
                    else
                        holder.thumbView.setImageResource(R.drawable.img_default_video);

                }
                else if (ext != null && Arrays.asList(FileTypes.photoExtensions).contains(ext)) {
                    videoFile = false;
                    if (fragment.fileManager.restoreMediaInfo(file))
                        holder.thumbView.setImageBitmap(BitmapFactory.decodeFile(fragment.fileManager.storedFile(file).getAbsolutePath()));
                    else
                        holder.thumbView.setImageResource(R.drawable.img_default_photo);
                }
                else {
                    videoFile = false;
                    holder.thumbView.setImageResource(R.color.black);
                }

                holder.thumbView.setVisibility(View.VISIBLE);
                holder.nameView.setText(file.name == null ? "" : file.name);
                holder.nameView.setVisibility(View.VISIBLE);
                // Only a positive modified time is formatted, as year/month/day with 24-hour time;
                // zero or negative leaves the date blank.
                holder.dateView.setText(file.modified > 0l ? new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(file.modified) : "");
                holder.dateView.setVisibility(View.VISIBLE);
                // The entry's tag text, if any, fills the resolution view.
                holder.resolutionView.setText(file.tag == null ? "" : file.tag);
                holder.resolutionView.setVisibility(View.VISIBLE);

                // Remote rows branch on file kind: videos get two download icons and a duration,
                // photos one download icon, and other files no icons or listeners.
                if (fragment.isRemote) {
                    if(videoFile){
                        // In selection mode the download icons are hidden with INVISIBLE, which
                        // keeps their space, and the tick image and blue background follow the
                        // entry's pinned flag.
                        if (FileFragment.isSelecting()) {
                            holder.selectView.setImageResource(file.pinned ? R.drawable.image_select : R.drawable.image_unselect);
                            holder.selectView.setVisibility(View.VISIBLE);
                            holder.downloadSmallView.setVisibility(View.INVISIBLE);
                            holder.downloadBigView.setVisibility(View.INVISIBLE);
                            holder.container.setBackgroundResource(file.pinned ? R.color.blue_light : R.color.transparent);
                        }
                        else if (thumbFile != null) {
                            holder.selectView.setVisibility(View.GONE);
                            holder.container.setBackgroundResource(R.color.transparent);
                            if (fragment.fileManager.isDownloaded(thumbFile)) {
                                holder.downloadSmallView.setImageResource(R.drawable.downloaded_small);
                                holder.downloadSmallView.setClickable(false);
                            }
                            else {
                                holder.downloadSmallView.setImageResource(R.drawable.download_small);
                                holder.downloadSmallView.setOnClickListener(new ItemActionClickListener(this, thumbFile));
                            }
                            holder.downloadSmallView.setVisibility(View.VISIBLE);

                            if (fragment.fileManager.isDownloaded(file)) {
                                // Binding writes priority 3 into the entry whenever the manager
                                // reports it downloaded, so drawing a row can change the entry.
                                file.priority = 3;
                                holder.downloadBigView.setImageResource(R.drawable.downloaded_big);
                                holder.downloadBigView.setClickable(false);
                            }
                            else {
                                holder.downloadBigView.setImageResource(R.drawable.download_big);
                                holder.downloadBigView.setOnClickListener(new ItemSecondaryClickListener(this, file));
                            }
                            holder.downloadBigView.setVisibility(View.VISIBLE);
                        }
                        else {
                            holder.selectView.setVisibility(View.GONE);
                            holder.container.setBackgroundResource(R.color.transparent);
                            holder.downloadSmallView.setVisibility(View.INVISIBLE);

                            if (fragment.fileManager.isDownloaded(file)) {
                                file.priority = 3;
                                holder.downloadBigView.setImageResource(R.drawable.downloaded_big);
                                holder.downloadBigView.setClickable(false);
                            }
                            else {
                                holder.downloadBigView.setImageResource(R.drawable.download_big);
                                holder.downloadBigView.setOnClickListener(new ItemTertiaryClickListener(this, file));
                            }
                            holder.downloadBigView.setVisibility(View.VISIBLE);
                        }

                        // lastAccess is shown through formatDuration as a duration in
                        // milliseconds; a negative value hides it but keeps its space.
                        if (file.lastAccess >= 0l) {
                            holder.durationView.setText(fragment.formatDuration(file.lastAccess));
                            holder.durationView.setVisibility(View.VISIBLE);
                        }
                        else
                            holder.durationView.setVisibility(View.INVISIBLE);

                        // New listeners are made on every bind, each capturing this row's entry
                        // and holder.
                        convertView.setOnClickListener(new ItemSelectClickListener2(this, file, holder));
                        convertView.setOnLongClickListener(new ItemSelectLongClickHandler(this, file, holder));
                    }
                    else if (ext != null && Arrays.asList(FileTypes.photoExtensions).contains(ext)) {
                        holder.downloadSmallView.setVisibility(View.INVISIBLE);
                        holder.durationView.setVisibility(View.INVISIBLE);
                        if (FileFragment.isSelecting()) {
                            holder.selectView.setImageResource(file.pinned ? R.drawable.image_select : R.drawable.image_unselect);
                            holder.selectView.setVisibility(View.VISIBLE);
                            holder.downloadBigView.setVisibility(View.INVISIBLE);
                            holder.container.setBackgroundResource(file.pinned ? R.color.blue_light : R.color.transparent);
                        }
                        else {
                            // A downloaded photo shows the downloaded image with no click action;
                            // otherwise the big icon shows the download image with its own
                            // listener.
                            if (fragment.fileManager.isDownloaded(file)) {
                                holder.selectView.setVisibility(View.GONE);
                                holder.container.setBackgroundResource(R.color.transparent);
                                file.priority = 3;
                                holder.downloadBigView.setImageResource(R.drawable.image_downloaded);
                                holder.downloadBigView.setClickable(false);
                                holder.downloadBigView.setVisibility(View.VISIBLE);
                            }
                            else {
                                holder.selectView.setVisibility(View.GONE);
                                holder.container.setBackgroundResource(R.color.transparent);
                                holder.downloadBigView.setImageResource(R.drawable.video_lists_download);
                                holder.downloadBigView.setVisibility(View.VISIBLE);
                                holder.downloadBigView.setOnClickListener(new ItemDeleteClickListener(this, file));
                            }
                        }

                        convertView.setOnClickListener(new ItemSelectClickListener(this, file, holder));
                        convertView.setOnLongClickListener(new ItemLongSelectListener(this, file, holder));
                    }
                    else {
                        // Remote files of other kinds show only name, date and tag, and do nothing
                        // when tapped.
                        holder.selectView.setVisibility(View.GONE);
                        holder.container.setBackgroundResource(R.color.transparent);
                        holder.downloadSmallView.setVisibility(View.INVISIBLE);
                        holder.downloadBigView.setVisibility(View.INVISIBLE);
                        holder.durationView.setVisibility(View.INVISIBLE);
                        convertView.setOnClickListener(null);
                        convertView.setOnLongClickListener(null);
                    }
                }
                else {
                    // Local rows drop the download icons with GONE, and only video files can show
                    // a duration.
                    holder.downloadSmallView.setVisibility(View.GONE);
                    holder.downloadBigView.setVisibility(View.GONE);
                    if (ext != null && Arrays.asList(FileTypes.videoExtensions).contains(ext)) {
                        if (file.lastAccess >= 0l) {
                            holder.durationView.setText(fragment.formatDuration(file.lastAccess));
                            holder.durationView.setVisibility(View.VISIBLE);
                        }
                        else
                            holder.durationView.setVisibility(View.INVISIBLE);
                    }
                    else
                        holder.durationView.setVisibility(View.INVISIBLE);

                    // Selection mode sets the tick image and blue background from pinned, as in
                    // the remote branches.
                    if (FileFragment.isSelecting()) {
                        holder.selectView.setImageResource(file.pinned ? R.drawable.image_select : R.drawable.image_unselect);
                        holder.selectView.setVisibility(View.VISIBLE);
                        holder.container.setBackgroundResource(file.pinned ? R.color.blue_light : R.color.transparent);
                    }
                    else {
                        holder.selectView.setVisibility(View.GONE);
                        holder.container.setBackgroundResource(R.color.transparent);
                    }

                    // Tapping a local row goes through SelectClickListener, which toggles
                    // selection or opens a preview depending on selection mode.
                    convertView.setOnClickListener(new SelectClickListener(this, file, holder));
                    convertView.setOnLongClickListener(new ItemLongClickListener(this, file, holder));
                }
            }
        }

        return convertView;
    }
}

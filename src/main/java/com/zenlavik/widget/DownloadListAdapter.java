/*
 * Feeds the download dialog's rows from itemKeys, looking each key up in taskMap for the
 * CacheEntry to display. Row count and positions follow itemKeys, so both collections must hold
 * the same keys. Each row shows the name, bytes done and total, a percentage with a progress bar,
 * and a status text chosen by the entry's priority.
 */
package com.zenlavik.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.library.cache.CacheEntry;
import com.sncoia.actioncamv2.R;

class DownloadListAdapter extends BaseAdapter {
   final DownloadListDialog owner;

   DownloadListAdapter(DownloadListDialog owner) {
      this.owner = owner;
   }

   public int getCount() {
      return this.owner.itemKeys.size();
   }

   /**
    * Returns the path key, not the CacheEntry.
    */
   public Object getItem(int position) {
      return this.owner.itemKeys.get(position);
   }

   public long getItemId(int position) {
      // The position doubles as the id, so ids shift when rows are removed.
      return position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      DownloadItemHolder holder;
      String key = (String) this.owner.itemKeys.get(position);
      CacheEntry entry = (CacheEntry) this.owner.taskMap.get(key);
      // Only new rows are inflated, scaled and looked up; a recycled row reuses the holder from
      // its tag.
      if (convertView == null) {
         holder = new DownloadItemHolder(this.owner);
         convertView = LayoutInflater.from(this.owner.activity).inflate(R.layout.adapter_downloaditem, null);
         this.owner.layoutScaler.scaleViewTree(convertView.findViewById(R.id.adapter_downloaditem));
         holder.name = (TextView) convertView.findViewById(R.id.adapter_downloaditem_txt_name);
         holder.progressText = (TextView) convertView.findViewById(R.id.adapter_downloaditem_txt_progress);
         holder.statusText = (TextView) convertView.findViewById(R.id.adapter_downloaditem_txt_status);
         holder.pauseButton = (ImageView) convertView.findViewById(R.id.adapter_downloaditem_img_pause);
         holder.cancelButton = (ImageView) convertView.findViewById(R.id.adapter_downloaditem_img_cancel);
         holder.progressBar = (ProgressBar) convertView.findViewById(R.id.adapter_downloaditem_pb);
         convertView.setTag(holder);
      } else {
         holder = (DownloadItemHolder) convertView.getTag();
      }
      holder.name.setText(entry.name);
      // Long math keeps 100 * hits from overflowing int, and size must be nonzero. Example: 512 of
      // 2048 bytes gives 25.
      int percent = (int) (100L * entry.hits / entry.size);
      holder.progressText.setText(this.owner.formatSize(entry.hits) + "/" + this.owner.formatSize(entry.size) + " (" + percent + "%)");
      holder.progressBar.setProgress(percent);
      // 1 waiting, 2 downloading, 3 done, 4 stopped, 5 missing; any other value shows unknown.
      if (entry.priority == 1) {
         holder.statusText.setText(this.owner.activity.getString(R.string.item_file_wait_download));
      } else if (entry.priority == 2) {
         holder.statusText.setText(this.owner.activity.getString(R.string.item_file_downloading));
      } else if (entry.priority == 3) {
         holder.statusText.setText(this.owner.activity.getString(R.string.item_file_downloaded));
      } else if (entry.priority == 4) {
         holder.statusText.setText(this.owner.activity.getString(R.string.item_file_download_stop));
      } else if (entry.priority == 5) {
         holder.statusText.setText(this.owner.activity.getString(R.string.item_file_not_exist));
      } else {
         holder.statusText.setText(this.owner.activity.getString(R.string.item_file_unknown));
      }
      // Listeners are set on every bind because a recycled row may have shown another entry.
      holder.cancelButton.setOnClickListener(new RemoveDownloadItemClickListener(this, entry, position, key));
      holder.pauseButton.setOnClickListener(new PauseClickListener(this));
      return convertView;
   }
}

/*
 * A dialog that lists downloads in a ListView, with its title and buttons tracking how many
 * entries are not yet downloaded. Adding items and clearing the list go through tasks posted to a
 * Handler made in the constructor, so that work runs on the constructing thread's looper.
 * updateTitleAndButtons recounts pending entries from taskMap. updateItemProgress redraws the
 * on-screen row of one CacheEntry, found by its path in itemKeys.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlavik.SideMenuFragment;
import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.util.ViewScaler;
import com.sncoia.actioncamv2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DownloadListDialog extends AlertDialog {

  /**
   * Collections and the handler are created before buildContent, which reads itemKeys.size().
   * adapter is already set, because field initializers run right after super returns.
   */
  public DownloadListDialog(Activity ownerActivity) {
    super(ownerActivity);
    activity = ownerActivity;
    this.layoutScaler = new ViewScaler(ownerActivity, 768, 1280, 0);
    this.itemKeys = new ArrayList();
    this.taskMap = new HashMap();
    this.handler = new Handler();
    buildContent();
  }

  /**
   * Values over 1048576 show one truncated decimal in MB, e.g. 1572864 gives 15 tenths, so "1.5
   * MB". Values up to 1048576 and over 1024 use whole KB, e.g. 2560 gives "2 KB". Smaller positive
   * values show three decimals, e.g. 512 gives "0.500 KB". Zero gives "0 KB", and negatives give
   * "unknown".
   */
  String formatSize(long bytes) {
    if (bytes > 0x100000L) return (long) (bytes / 104857.6) / 10.0D + " MB";
    if (bytes > 0x400L) return bytes / 0x400L + " KB";
    if (bytes > 0L) return String.format("%.3f KB", (float) bytes / 1024.0F);
    if (bytes == 0L) return "0 KB";
    return "unknown";
  }

  /**
   * The title count here is itemKeys.size(), which is zero at construction. Later titles show the
   * pending count instead.
   */
  private void buildContent() {
    this.listView = new ListView(activity);
    this.listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    this.listView.setCacheColorHint(activity.getResources().getColor(R.color.transparent));
    this.listView.setAdapter(this.adapter);
    this.setTitle(activity.getString(R.string.title_download_list) + " (" + this.itemKeys.size()
        + ")");
    this.setView(listView);
    this.setButton(BUTTON_POSITIVE, activity.getString(R.string.btn_hide), new NoOpClickListener(this));
    // This neutral listener is replaced on the button view in show().
    this.setButton(BUTTON_NEUTRAL, activity.getString(R.string.btn_clear), new NoOpCancelClickListener(this));
    this.setButton(BUTTON_NEGATIVE, activity.getString(R.string.btn_stop_all), new ClearDownloadsClickListener(this));
  }

  /**
   * getButton returns null until the dialog has been shown, hence the null checks. show() applies
   * the same enable rules once the buttons exist.
   */
  final void updateTitleAndButtons() {
    int pending = 0;
    // count entries that are not yet downloaded (state 3)
    for (Iterator iterator = this.taskMap.values().iterator(); iterator.hasNext();) {
      CacheEntry cacheentry = (CacheEntry) iterator.next();
      if (cacheentry.priority != 3) pending++;
    }

    pendingCount = pending;
    adapter.notifyDataSetChanged();
    Button button = getButton(BUTTON_NEUTRAL);
    if (button != null) button.setEnabled(this.itemKeys.size() > 0);
    button = getButton(BUTTON_NEGATIVE);
    if (button != null) button.setEnabled(pendingCount > 0);
    setTitle(activity.getString(R.string.title_download_list) + " (" + pendingCount + ")");
    SideMenuFragment.postRebuildMenu(false);
  }

  /**
   * Both this and addTask post their work to handler instead of changing the list directly, so
   * list changes happen on the thread that built the dialog.
   */
  public void refreshAsync() {
    handler.post(new ClearDownloadListTask(this));
  }

  public void addTask(File file, CacheEntry entry, boolean boost, int priority, boolean resume) {
    handler.post(new AddDownloadTask(this, entry, file, boost, priority, resume));
  }

  /**
   * A finished entry (priority 3) also refreshes the counts. Only a row currently on screen is
   * redrawn, taken from child index pos minus the first visible position.
   */
  public void updateItemProgress(CacheEntry entry) {
    if (entry.priority == 3) updateTitleAndButtons();
    if (isShowing()) {
      int curFirst = this.listView.getFirstVisiblePosition();
      int curLast = this.listView.getLastVisiblePosition();
      int pos = this.itemKeys.indexOf(entry.path);
      if ((pos != -1) && (pos >= curFirst) && (pos <= curLast)) {
        DownloadItemHolder holder =
            (DownloadItemHolder) this.listView.getChildAt(pos - curFirst).getTag();
        // hits*100L keeps the product in long arithmetic. For example, 524288 of 2097152 gives 50.
        // size must be nonzero, since long division by zero throws.
        int percent = (int) (entry.hits * 100L / entry.size);
        holder.progressText.setText(formatSize(entry.hits) + "/" + formatSize(entry.size) + " ("
            + percent + "%)");
        holder.progressBar.setProgress(percent);
        // Priorities 1 to 5 map to the waiting, downloading, downloaded, stopped and not-exist
        // texts. Any other value shows the unknown text.
        if (entry.priority == 1)
          holder.statusText.setText(activity.getString(R.string.item_file_wait_download));
        else if (entry.priority == 2)
          holder.statusText.setText(activity.getString(R.string.item_file_downloading));
        else if (entry.priority == 3)
          holder.statusText.setText(activity.getString(R.string.item_file_downloaded));
        else if (entry.priority == 4)
          holder.statusText.setText(activity.getString(R.string.item_file_download_stop));
        else if (entry.priority == 5)
          holder.statusText.setText(activity.getString(R.string.item_file_not_exist));
        else holder.statusText.setText(activity.getString(R.string.item_file_unknown));
      }
    }
  }

  public int getPendingCount() {
    return pendingCount;
  }

  @Override
  public void show() {
    super.show();
    // Setting the button view's own listener after show makes the click run
    // RemoveFinishedClickListener instead of the default handling, which closes the dialog.
    getButton(BUTTON_NEUTRAL).setOnClickListener(new RemoveFinishedClickListener(this));
    // The buttons exist now, so the enable rules that updateTitleAndButtons skipped through its
    // null checks are applied here.
    getButton(BUTTON_NEUTRAL).setEnabled(this.itemKeys.size() > 0);
    getButton(BUTTON_NEGATIVE).setEnabled(this.pendingCount > 0);
  }

  Activity activity;
  /**
   * Entry paths in display order. updateItemProgress finds an entry's row with indexOf.
   */
  ArrayList itemKeys;
  /**
   * Its values are the CacheEntry objects that updateTitleAndButtons counts.
   */
  HashMap taskMap;
  /**
   * Set by updateTitleAndButtons, and read by getPendingCount and show.
   */
  private int pendingCount=0;
  ViewScaler layoutScaler;
  private Handler handler;
  private ListView listView;
  BaseAdapter adapter = new DownloadListAdapter(this);
}

/*
 * Builds one tab's file listing from the shared FileManager's file list, filtered by category and
 * extension, as a date-grouped list or a grid, each with its own adapter. reloadItems rebuilds the
 * items list and the relatedItems map of thumbnail entries and notifies the active adapter. On the
 * current page it also restarts a MediaInfoLoader thread. FlashFileReceiver broadcasts call back
 * into reloadItems and the adapters. Selection state lives in each entry's pinned flag plus
 * selectedItems and selectableCount, which selectAll and the row listeners keep in step and report
 * to the selection listener.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenlavik.filemanager.FileChangeListener;
import com.zenlavik.filemanager.FileManager;
import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.util.ViewScaler;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.zenlavik.widget.FNHeaderGridView;
import com.sncoia.actioncamv2.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Created through newInstance, which sets the tab fields; onCreate must run before onCreateView,
 * which reads fileManager and the lists created in onCreate.
 */
public class FileListFragment extends Fragment {
    int pageIndex = 0;
    /**
     * 0 = All
     * 1 = Video
     * 2 = Photoes
     * 3 = Others
     */
    int fileType = 0;
    // 0 = list
    // 1 = grid
    int viewMode;

    /**
     * The shared manager instance, fetched in onCreate and listened to from onCreateView until
     * onDestroyView.
     */
    FileManager fileManager;
    boolean isRemote;
    /**
     * Rows for the adapters: folders first, then files, with date header entries in list mode; the
     * list is a raw type, so readers cast to CacheEntry.
     */
    ArrayList items;
    /**
     * Thumbnail entries from remote listings, keyed by the lower-case name of the file each
     * belongs to.
     */
    HashMap relatedItems;

    ViewScaler layoutScaler;

    ListView listView;
    FNHeaderGridView gridView;
    int lastTopOffset;
    /**
     * Entries the user has pinned; selectableCount is the number of entries that could be
     * selected, as counted by selectAll.
     */
    ArrayList selectedItems;
    int selectableCount = 0;
    private Handler handler;

    /**
     * Both adapters exist for the whole life of the fragment, but only the one that matches
     * viewMode is attached to a view.
     */
    BaseAdapter listAdapter = new FileListAdapter(this);

    BaseAdapter gridAdapter = new FileGridAdapter(this);

    private AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);

    private FileChangeListener fileChangeListener = new FileLoadCallback(this);

    private BroadcastReceiver flashReceiver = new FlashFileReceiver(this);

    SelectionCountListener selectionListener;

    Thread loaderThread;

    int lastFirstVisible;
    /**
     * pageIndex is later compared with FileFragment.getCurrentPage to decide whether this tab
     * restarts its loader.
     */
    public static FileListFragment newInstance(int pageIndex, boolean isRemote, int fileType, int viewMode) {


        FileListFragment fragment = new FileListFragment();
        fragment.pageIndex = pageIndex;
        fragment.isRemote = isRemote;
        fragment.fileType = fileType;
        fragment.viewMode = viewMode;
        return fragment;
    }

    String formatDuration(long duration) {
        // the value is narrowed to int before converting milliseconds to seconds
        int seconds = (int) duration / 1000;
        // Worked example: 3,725,000 ms gives 3725 s, so hour 1, mins 2 and seconds 5, shown as
        // "01:02:05"; under an hour the hour field is dropped, as in "02:05".
        int hour = seconds / 3600;
        int mins = (seconds % 3600) / 60;
        seconds = seconds % 60;
        
        return hour == 0 ? String.format("%02d:%02d", mins, seconds) : String.format("%02d:%02d:%02d", hour, mins, seconds);
    }

    /**
     * Clears and refills the lists that the adapters read, then calls notifyDataSetChanged, so it
     * belongs on the main thread after onCreate.
     */
    public void reloadItems() {
        items.clear();
        relatedItems.clear();
        List<String> exclusions = Arrays.asList(FileTypes.EXCLUDED_NAMES);
        String[] selAry = null;
        // fileType 1, 2 and 3 pick video, photo or other extensions; 0 and any other value join
        // all three, so lengths 4, 3 and 2 give a nine-slot array with photo types from index 4
        // and others from index 7.
        switch (fileType) {
            case 1: selAry = FileTypes.videoExtensions; break;
            case 2: selAry = FileTypes.photoExtensions; break;
            case 3: selAry = FileTypes.otherExtensions; break;
            default: {
                selAry = new String[FileTypes.videoExtensions.length + FileTypes.photoExtensions.length + FileTypes.otherExtensions.length];
                System.arraycopy(FileTypes.videoExtensions, 0, selAry, 0, FileTypes.videoExtensions.length);
                System.arraycopy(FileTypes.photoExtensions, 0, selAry, FileTypes.videoExtensions.length, FileTypes.photoExtensions.length);
                System.arraycopy(FileTypes.otherExtensions, 0, selAry, FileTypes.videoExtensions.length + FileTypes.photoExtensions.length, FileTypes.otherExtensions.length);
                break;
            }
        }

        List<String> selTypes = Arrays.asList(selAry);
        // List mode keeps the manager's file order and adds a date header each time a kept file's
        // day differs from the previous one. Files on days D1, D1, D2 give header D1, two files,
        // header D2, one file, so a day gets one header only if its files are consecutive.
        if (viewMode == 0) {
            int added = 0;
            String date = "";
            for (int i = 0; i < fileManager.getFiles().size(); ++i) {
                CacheEntry item = (CacheEntry)fileManager.getFiles().get(i);
                if (item.name.startsWith(".") || exclusions.contains(item.name))
                    continue;

                // Folders are inserted at index added, so they stay ahead of all files and headers
                // and keep their own order.
                if (isRemote && item.name.endsWith("/")) {
                    items.add(added, item);
                    ++added;
                    continue;
                }
                else if (!isRemote && new File(item.path).isDirectory()) {
                    items.add(added, item);
                    ++added;
                    continue;
                }

                // Names without a dot are never listed; the extension test is case-insensitive
                // because it uses the lowercased copy.
                if (item.name.contains(".")) {
                    String ext = item.name.substring(item.name.lastIndexOf("."));
                    if (selTypes.contains(ext.toLowerCase())) {
                        // Local files are always listed. A remote file whose lower-case name
                        // contains THUMB_SUFFIX followed by a dot goes into relatedItems instead,
                        // keyed by the name with that suffix removed. FileListAdapter and
                        // getSelectedItems look entries up under that key.
                        if (!isRemote
                                || FileTypes.THUMB_SUFFIX == null
                                || !item.name.toLowerCase().contains(FileTypes.THUMB_SUFFIX + ".")) {
                            String dt = new SimpleDateFormat("yyyy/MM/dd").format(item.modified);
                            if (!date.equals(dt)) {
                                date = dt;
                                items.add(new CacheEntry(date, "date", 0l, 0l));
                            }

                            items.add(item);
                        }
                        else {
                            relatedItems.put(item.name.toLowerCase().replace(FileTypes.THUMB_SUFFIX + ".", "."), item);
                        }
                    }
                }
            }

            listAdapter.notifyDataSetChanged();
        }
        else {
            // Any viewMode other than 0 or 1 leaves the lists empty and starts no loader.
            if (viewMode != 1)
                return;

            int added = 0;
            // Grid mode walks a shallow copy of the manager's list, so changes to that list during
            // the loop don't affect it; grid mode adds no date headers.
            ArrayList list = (ArrayList)this.fileManager.getFiles().clone();
            for (Object obj : list) {
                CacheEntry item = (CacheEntry)obj;
                if (item.name.startsWith(".") || exclusions.contains(item.name))
                    continue;

                if (isRemote && item.name.endsWith("/")) {
                    items.add(added, item);
                    ++added;
                    continue;
                }
                else if (!isRemote && new File(item.path).isDirectory()) {
                    items.add(added, item);
                    ++added;
                    continue;
                }

                if (item.name.contains(".")) {
                    String ext = item.name.substring(item.name.lastIndexOf("."));
                    if (selTypes.contains(ext.toLowerCase())) {
                        if (!isRemote
                                || FileTypes.THUMB_SUFFIX == null
                                || !item.name.toLowerCase().contains(FileTypes.THUMB_SUFFIX + ".")) {
                            items.add(item);
                        }
                        else {
                            relatedItems.put(item.name.toLowerCase().replace(FileTypes.THUMB_SUFFIX + ".", "."), item);
                        }
                    }
                }
            }

            gridAdapter.notifyDataSetChanged();
        }

        // Only the visible tab restarts its media-info loader.
        if (pageIndex == FileFragment.getCurrentPage()) {
            restartLoader();
        }
    }

    public boolean isActiveTab() {
        return isAdded() && FileFragment.getCurrentPage() == pageIndex;
    }

    /**
     * Synchronized so two callers can't both start a loader between the interrupt and the new
     * assignment; the old thread is only interrupted, not joined, so it may still be running when
     * the new one starts.
     */
    public synchronized void restartLoader() {
        if (loaderThread != null && !loaderThread.isInterrupted())
            loaderThread.interrupt();

        RemoteCameraApi.cancelThumbnails();
        loaderThread = new Thread(new MediaInfoLoader(this));
        loaderThread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutScaler = new ViewScaler(getActivity(), 768, 1280, 0);

        View view = inflater.inflate(R.layout.fragment_filelist, container, false);
        layoutScaler.scaleViewTree(view.findViewById(R.id.fragment_filelist));

        listView = (ListView)view.findViewById(R.id.fragment_filelist_lv);
        gridView = (FNHeaderGridView)view.findViewById(R.id.fragment_filelist_gv);

        // A blank header row as tall as FileFragment's tab bar pushes the first row below it; this
        // view has no tag, so FlashFileReceiver skips it.
        View header = new View(getActivity());
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, FileFragment.getTabBarHeight()));

        if (viewMode == 0) {
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.addHeaderView(header);
            listView.setOnScrollListener(scrollListener);
            listView.setAdapter(listAdapter);
        }
        else if (viewMode == 1) {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.addHeaderView(header);
            gridView.setOnScrollListener(scrollListener);
            // The grid uses 5 columns in landscape and 3 otherwise, and onConfigurationChanged
            // sets this again.
            gridView.setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3);
            gridView.setAdapter(gridAdapter);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_FLASH_FILE_UI");
        filter.addAction("BROADCAST_FLASH_FILE_INFO");
        // Registered here and unregistered in onDestroyView. On these two actions the receiver
        // reloads the items or repaints rows.
        getActivity().registerReceiver(flashReceiver, filter);

        // Items are loaded before the file-change listener is added; onDestroyView removes the
        // listener again.
        reloadItems();
        fileManager.addListener(fileChangeListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setSelectionListener(SelectionCountListener listener) {
        selectionListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileManager = FileManager.getInstance();
        handler = new Handler();
        items = new ArrayList<>();
        relatedItems = new HashMap();
        selectedItems = new ArrayList<>();
    }

    /**
     * With withRelated, each related thumbnail entry is inserted right after its file, and the
     * extra ++i skips over it; so [a, b] with a related entry a' becomes [a, a', b].
     */
    public ArrayList getSelectedItems(boolean withRelated) {
        ArrayList files = new ArrayList(selectedItems);
        if (withRelated) {
            for (int i = 0; i < files.size(); ++i) {
                CacheEntry item = (CacheEntry)relatedItems.get(((CacheEntry)files.get(i)).name.toLowerCase());
                if (item != null) {
                    files.add(i + 1, item);
                    ++i;
                }
            }
        }

        return files;
    }

    /**
     * Rebuilds the selection from scratch. selectableCount is recounted over entries that aren't
     * headers or folders. Those entries are then all pinned and added, or all unpinned with
     * selectedItems left empty, and the listener gets (selectable, selected) in both cases.
     */
    public void selectAll(boolean check) {
        selectedItems.clear();
        selectableCount = 0;
        if (check) {
            if (viewMode == 0) {
                for (Object obj : items) {
                    CacheEntry entry = (CacheEntry)obj;
                    if (entry.path.equals("date") || (isRemote && entry.name.endsWith("/")) || (!isRemote && new File(entry.path).isDirectory()))
                        continue;

                    entry.pinned = true;
                    selectedItems.add(entry);
                    selectableCount++;
                }

                listAdapter.notifyDataSetChanged();
            }
            else if (viewMode == 1) {
                for (Object obj : items) {
                    CacheEntry entry = (CacheEntry)obj;
                    if (entry.path.equals("date") || (isRemote && entry.name.endsWith("/")) || (!isRemote && new File(entry.path).isDirectory()))
                        continue;

                    entry.pinned = true;
                    selectedItems.add(entry);
                    selectableCount++;
                }
                gridAdapter.notifyDataSetChanged();
            }

            if (selectionListener != null)
                selectionListener.onCountChanged(selectableCount, selectedItems.size());
        }
        else {
            if (viewMode == 0) {
                for (Object obj : items) {
                    CacheEntry entry = (CacheEntry)obj;
                    if (entry.path.equals("date") || (isRemote && entry.name.endsWith("/")) || (!isRemote && new File(entry.path).isDirectory()))
                        continue;
                    entry.pinned = false;
                    selectableCount++;
                }

                listAdapter.notifyDataSetChanged();
            }
            else if (viewMode == 1) {
                for (Object obj : items) {
                    CacheEntry entry = (CacheEntry)obj;
                    if (entry.path.equals("date") || (isRemote && entry.name.endsWith("/")) || (!isRemote && new File(entry.path).isDirectory()))
                        continue;
                    entry.pinned = false;
                    selectableCount++;
                }

                gridAdapter.notifyDataSetChanged();
            }

            if (selectionListener != null)
                selectionListener.onCountChanged(selectableCount, selectedItems.size());
        }
    }

    @Override
    public void onPause() {
        // The loader stops when the fragment pauses; reloadItems or onConfigurationChanged starts
        // a new one.
        if (loaderThread != null && !loaderThread.isInterrupted()) {
            loaderThread.interrupt();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Undoes the listener and receiver registration made in onCreateView.
        fileManager.removeListener(fileChangeListener);
        getActivity().unregisterReceiver(flashReceiver);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewMode == 1)
            gridView.setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3);

        // The restart is posted to the handler created in onCreate, so it runs after this callback
        // returns.
        if (pageIndex == FileFragment.getCurrentPage())
            handler.post(new RefreshRunnable2(this));

    }
}

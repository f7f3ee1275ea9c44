package com.zenlavik;

import com.zenlavik.filemanager.FileChangeListener;

import java.util.ArrayList;

/**
 * On load, puts the string passed in next to FileFragment's title in the action bar. Removals are
 * ignored.
 */
class ResultCallback implements FileChangeListener {
    final FileFragment owner;

    ResultCallback(FileFragment fileFragment) {
        this.owner = fileFragment;
    }

    @Override
    public void onFilesRemoved(ArrayList arrayList) {
    }

    @Override
    public void onFilesLoaded(boolean z, String str, ArrayList arrayList) {
        this.owner.actionBar.setTexts(this.owner.title, str);
    }
}

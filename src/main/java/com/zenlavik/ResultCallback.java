package com.zenlavik;

import com.zenlavik.filemanager.FileChangeListener;

import java.util.ArrayList;

/**
 * On load, puts the loaded path next to FileFragment's title in the action bar. Removals are
 * ignored.
 */
class ResultCallback implements FileChangeListener {
    final FileFragment owner;

    ResultCallback(FileFragment fileFragment) {
        this.owner = fileFragment;
    }

    @Override
    public void onFilesRemoved(ArrayList files) {
    }

    @Override
    public void onFilesLoaded(boolean result, String path, ArrayList files) {
        this.owner.actionBar.setTexts(this.owner.title, path);
    }
}

/*
 * Reloads the preview's file list whenever files are removed or a load finishes. A failed load
 * first shows a short error toast; the reload happens either way.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.filemanager.FileChangeListener;
import com.zenlavik.library.widget.ToastHelper;
import com.sncoia.actioncamv2.R;

import java.util.ArrayList;

class FileListCallback2 implements FileChangeListener {
    final PreviewFragment owner;

    FileListCallback2(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void onFilesRemoved(ArrayList files) {
        this.owner.loadFileList();
    }

    @Override
    public void onFilesLoaded(boolean result, String path, ArrayList files) {
        if (!result) {
            ToastHelper.showToast(this.owner.getActivity(), this.owner.getString(R.string.msg_known_error), Toast.LENGTH_SHORT).show();
        }
        this.owner.loadFileList();
    }
}

/*
 * Receives file manager events for one FileListFragment and answers each by reloading the
 * fragment's items, so the view follows removals and finished loads alike; a failed load also
 * shows a short error toast before the reload.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.filemanager.FileChangeListener;
import com.zenlavik.library.widget.ToastHelper;
import com.sncoia.actioncamv2.R;

import java.util.ArrayList;

class FileLoadCallback implements FileChangeListener {

    final FileListFragment fragment;

    FileLoadCallback(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilesRemoved(ArrayList files) {
        // The removed files are not inspected; the whole item set is reloaded.
        fragment.reloadItems();
    }

    @SuppressWarnings({"BooleanParameter", "MethodParameterNamingConvention"})
    @Override
    public void onFilesLoaded(final boolean result, final String path, final ArrayList files) {

        // A failed load shows the error toast. The items reload either way.
        if (!result)
            ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.msg_known_error), Toast.LENGTH_SHORT).show();

        fragment.reloadItems();
    }

}

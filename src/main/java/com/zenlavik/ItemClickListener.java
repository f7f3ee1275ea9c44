package com.zenlavik;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a row moves the pager to the same index. The list and the pager share owner.items.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final PreviewFragment owner;

    ItemClickListener(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.owner.viewPager.setCurrentItem(i);
    }
}

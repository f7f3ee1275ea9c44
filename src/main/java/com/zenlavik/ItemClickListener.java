/*
 * Moves the pager to the tapped row's position, so the list index doubles as the page index.
 */
package com.zenlavik;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PreviewFragment owner;

    ItemClickListener(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.viewPager.setCurrentItem(position);
    }
}

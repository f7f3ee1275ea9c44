/*
 * Acts on the file shown in the preview. In local mode it shares the file; in remote mode it
 * updates matching photo pages, leaves the preview and starts a download of the file. The pages
 * are updated first, so any later destroyItem on them sees cached as false.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.library.cache.CacheEntry;

class OpenClickListener implements View.OnClickListener {
    final PreviewFragment owner;

    OpenClickListener(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void onClick(View view) {
        CacheEntry cacheEntry = (CacheEntry) this.owner.items.get(this.owner.currentPosition);
        // Remote files are downloaded instead of opened. Clearing cached on matching photo pages
        // stops their destroy from calling RemoteCameraApi.removeDownload.
        if (this.owner.remoteMode) {
            for (int i = 0; i < this.owner.viewPager.getChildCount(); i++) {
                Object tag = this.owner.viewPager.getChildAt(i).getTag();
                if (tag != null) {
                    PageHolder pageHolder = (PageHolder) tag;
                    // isSameAs matches pages showing the same entry; video pages are skipped
                    // because only photo pages start cache downloads.
                    if (pageHolder.item.isSameAs(cacheEntry) && pageHolder.type.equals("photo")) {
                        pageHolder.cached = false;
                    }
                }
            }
            this.owner.getActivity().getSupportFragmentManager().popBackStack();
            this.owner.fileManager.download(cacheEntry);
            return;
        }
        this.owner.fileManager.shareFiles(this.owner.getActivity(), cacheEntry);
    }
}

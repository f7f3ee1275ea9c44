package com.zenlavik;

/**
 * Keeps the current position in step with the pager. Only a(int) acts, passing the page index on.
 */
class PageChangeListener implements android.support.v4.view.do_ {
    final PreviewFragment owner;

    PageChangeListener(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void a(int i, float f, int i2) {
    }

    @Override
    public void a(int i) {
        this.owner.setCurrentPage(i);
    }

    @Override
    public void b(int i) {
    }
}

package com.zenlavik;

/**
 * Keeps the current position in step with the pager. Only a(int) acts, passing the page index on.
 */
class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final PreviewFragment owner;

    PageChangeListener(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        PreviewFragment.access$300(this.owner, i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}

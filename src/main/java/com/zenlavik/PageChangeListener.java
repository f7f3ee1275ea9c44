package com.zenlavik;

/**
 * Keeps the current position in step with the pager. Only onPageSelected acts, passing the page index on.
 */
class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final PreviewFragment owner;

    PageChangeListener(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.owner.showItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

package com.zenlavik;

public interface SelectionCountListener {
    /**
     * Callers pass the fragment's selectedCount as position and the selection size as count.
     */
    void onCountChanged(int position, int count);
}

package com.zenlavik;

public interface SelectionCountListener {
    /**
     * Callers pass the fragment's selectableCount as total and the selection size as selected.
     */
    void onCountChanged(int total, int selected);
}

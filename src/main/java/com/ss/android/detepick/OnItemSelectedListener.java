package com.ss.android.detepick;

/**
 * LoopView listener
 *
 * @see LoopView#setListener(OnItemSelectedListener)
 */
public interface OnItemSelectedListener {
    /**
     * index is the position of the selected item in the wheel's items.
     */
    void onItemSelected(int index);
}

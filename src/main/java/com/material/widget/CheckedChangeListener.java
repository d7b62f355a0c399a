package com.material.widget;

/**
 * Told when a {@link Switch} changes its checked state.
 */
public interface CheckedChangeListener {
    /**
     * Called after checked already holds the new value; the thumb may still be sliding.
     */
    void onCheckedChanged(Switch s, boolean checked);
}

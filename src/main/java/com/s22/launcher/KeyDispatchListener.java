package com.s22.launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of the dock (mode 2): left and right arrows page the dock's pager; other keys and
 * modes are left to the view.
 */
public final class KeyDispatchListener implements View.OnKeyListener {
    public final int mode;

    public KeyDispatchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is acted on. The matching key-up goes back to the view unhandled.
        if (mode != 2 || !(v instanceof PagedView) || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        PagedView pager = (PagedView) v;
        // getNextPage is used rather than the current page, so a press during a snap steps on from
        // the page being snapped to.
        int page = pager.getNextPage();
        // At the first page the left key is not consumed, so the view can move focus on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && page > 0) {
            pager.snapToPage(page - 1);
            return true;
        }
        // At the last page the right key is not consumed, for the same reason.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && page < pager.getPageCount() - 1) {
            pager.snapToPage(page + 1);
            return true;
        }
        return false;
    }
}

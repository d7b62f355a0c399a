/*
 * An action mode callback whose type field selects a behaviour, although every type currently
 * behaves the same way. onCreateActionMode returns false, so the framework aborts the action mode,
 * and the other callbacks report that nothing changed or was handled.
 */
package com.s22.launcher;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class SelectionActionCallback implements ActionMode.Callback {

    public final int type;

    public SelectionActionCallback(int type) {
        this.type = type;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        switch (this.type) {
            case 0:
                return false;
            
            default:
                return false;
        }
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not updated.
        switch (this.type) {
            case 0:
                return false;
            
            default:
                return false;
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        switch (this.type) {
            case 0:
                return;
            
            default:
                return;
        }
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // Returning false leaves the click unhandled, so it is passed on.
        switch (this.type) {
            case 0:
                return false;
            
            default:
                return false;
        }

    }

    private final void handleEnter(final ActionMode mode) {
    }

    private final void handleExit(final ActionMode mode) {
    }

}

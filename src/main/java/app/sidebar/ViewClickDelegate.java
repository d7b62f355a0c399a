/*
 * Forwards a click to the stored view by calling its performClick, so that view's own listener
 * runs. Every action code, 0 or otherwise, does the same.
 */
package app.sidebar;

import android.view.View;

public final class ViewClickDelegate implements View.OnClickListener {
    public final int action;
    public final View view;

    public ViewClickDelegate(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View view2 = this.view;
        switch (this.action) {
            case 0:
            default:
                view2.performClick();
                return;
        }
    }
}

package app.sidebar;

import android.view.View;

/**
 * Click listener whose kind selects the action: 1 is the rate dialog's "later" button, which only
 * lets the dialog close.
 */
public final class HeaderClickListener implements View.OnClickListener {
    public final int kind;

    public HeaderClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Every kind, 1 included, reaches break, so the click has no effect here.
        switch (kind) {
            case 1:
            default:
                break;
        }
    }
}

package app.iconpack2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Long-pressing the view closes the dialog it sits in.
 */
public final class DialogDismissListener implements View.OnLongClickListener {
    public final Context context;
    public final Dialog dialog;

    public DialogDismissListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View view) {
        dialog.dismiss();
        return true;
    }
}

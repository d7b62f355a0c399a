package app.prime;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.behavior.SwitchItem;

/**
 * Dialog button listener whose type selects the action: 7 opens the system page that grants this
 * app the write-settings permission a SwitchItem asked for.
 */
public class DialogActionListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int type;

    public DialogActionListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == 7) {
            Activity activity = (Activity) ((SwitchItem) owner).view;
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }
}

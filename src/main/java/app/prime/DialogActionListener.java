package app.prime;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.behavior.SwitchItem;
import model.ThemeInfo;

/**
 * Dialog button listener whose type selects the action: 3 sets the first unlock pattern, 7 opens the
 * system page that grants this app the write-settings permission a SwitchItem asked for.
 */
public class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * The owner is cast according to type: a View for 5, an Activity for 3 and a SwitchItem for 7.
     * A mismatch throws ClassCastException.
     */
    public final Object owner;
    public final int type;

    /** Kind 5 from the icon-pack list: the theme package to uninstall. */
    public String packageName;
    public ThemeInfo themeInfo;

    public DialogActionListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    public DialogActionListener(Object owner, int type, String packageName, ThemeInfo themeInfo) {
        this(owner, type);
        this.packageName = packageName;
        this.themeInfo = themeInfo;
    }

    /**
     * Which button was pressed is not checked, so attach this only to the button that should act.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the system uninstall screen for the package, where the user still confirms.
        if (type == 5 && packageName != null) {
            Context context = ((View) owner).getContext();
            context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        }
        if (type == 3) {
            // No unlock pattern yet: Confirm sets the first one; its OK result (request 1102) opens Security and privacy.
            com.s22.launcher.locker.ChooseLockPattern.launch((Activity) owner, 1102);
        }
        if (type == 7) {
            // The SwitchItem's view must be an Activity.
            Activity activity = (Activity) ((SwitchItem) owner).view;
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            // The package: data opens this app's own entry.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }
}

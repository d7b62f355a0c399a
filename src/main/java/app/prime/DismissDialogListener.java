/*
 * Dismisses the dialog on every click, whatever the type code; the code only decides what runs
 * first. Type 2 first increments the static Launcher.dialogClickCount. Types 0 and 1 and any
 * unlisted code go straight to dismissal.
 */
package app.prime;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

import com.welrovan.lib.theme.ThemeOnlineView;
import com.welrovan.theme.store.ThemePreviewActivity;
import com.s22.launcher.Launcher;
import com.s22.launcher.setting.fragment.NotificationPreFragment;
import com.s22.launcher.setting.pref.CheckBoxPreference;
import com.s22.launcher.setting.sub.IconListPreference;
import com.s22.launcher.setting.sub.IconListPreference2;
import com.s22.launcher.setting.sub.MaterialListPreference;

import java.util.ArrayList;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction; selects the branch taken in onClick.
     */
    public final int type;

    public DismissDialogListener(int dialogType) {
        type = dialogType;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (type) {
            case 0:
            case 1:
            // default is grouped with 0 and 1, so an unlisted code such as 4 still just dismisses.
            default:
                dialog.dismiss();
                break;
            case 2:
                // The counter is static and shared, so every type-2 listener on any dialog adds to
                // the same total; the increment is a plain read, add and write, not an atomic one.
                Launcher.dialogClickCount = Launcher.dialogClickCount + 1;
                dialog.dismiss();
                break;
            case 3:
                BitmapDrawable ta = Launcher.cachedDrawable;
                dialog.dismiss();
                break;
            case 5:
                android.preference.CheckBoxPreference pref = NotificationPreFragment.missedCallPref;
                dialog.dismiss();
                break;
            case 6:
                int iconFlag = IconListPreference.FLAG_NONE;
                dialog.dismiss();
                break;
            case 7:
                int iconFlag2 = IconListPreference2.FLAG_NONE;
                dialog.dismiss();
                break;
            case 8:
                int materialFlag = MaterialListPreference.FLAG_NONE;
                dialog.dismiss();
                break;
            case 9:
                ArrayList list = ThemePreviewActivity.loadedThemes;
                dialog.dismiss();
                break;
            case 10:
                int index = ThemeOnlineView.DEFAULT_STATE;
                dialog.dismiss();
                break;
        }

    }
}

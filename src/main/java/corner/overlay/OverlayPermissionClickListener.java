/*
 * Opens a system screen where the app's draw-over-other-apps permission can be granted, then
 * dismisses the dialog; the mode matches the prompt SwitchCheckListener showed. Mode 0 opens the
 * standard overlay-permission settings action directly. Mode 1 and any other mode run the same
 * code, which opens the app's installed-details settings screen on one device brand and the
 * standard action everywhere else.
 */
package corner.overlay;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import rounded.corners.roundcorner.MainActivity;

public final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * The owner's activity must be a MainActivity, since every branch casts it to read the package
     * name.
     */
    public final SwitchCheckListener owner;

    public OverlayPermissionClickListener(SwitchCheckListener switchCheckListener, int mode) {
        this.mode = mode;
        this.owner = switchCheckListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean z;
        switch (this.mode) {
            case 0:
                SwitchCheckListener switchCheckListener = this.owner;
                // The package: URI limits the settings screen to this app's own package.
                Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + ((MainActivity) switchCheckListener.activity).getPackageName()));
                ((MainActivity) switchCheckListener.activity).startActivity(overlayIntent);
                // This start is not inside a try block, so a failed launch throws before the
                // dismiss.
                dialogInterface.dismiss();
                return;
            case 1:
                // On devices whose brand matches this name, the request targets an explicit
                // settings component with the package as its data instead of using the overlay
                // action.
                z = Build.BRAND.equalsIgnoreCase("meizu");
                SwitchCheckListener switchCheckListener2 = this.owner;
                Intent intent;
                if (z) {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetailsTop"));
                    intent.setData(Uri.parse("package:" + ((MainActivity) switchCheckListener2.activity).getPackageName()));
                } else {
                    intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + ((MainActivity) switchCheckListener2.activity).getPackageName()));
                }
                // A launch failure is only printed, and the dialog is dismissed anyway.
                try {
                    ((MainActivity) switchCheckListener2.activity).startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                dialogInterface.dismiss();
                return;
            default:
                z = Build.BRAND.equalsIgnoreCase("meizu");
                SwitchCheckListener switchCheckListener3 = this.owner;
                Intent intent2;
                if (z) {
                    intent2 = new Intent();
                    intent2.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetailsTop"));
                    intent2.setData(Uri.parse("package:" + ((MainActivity) switchCheckListener3.activity).getPackageName()));
                } else {
                    intent2 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + ((MainActivity) switchCheckListener3.activity).getPackageName()));
                }
                try {
                    ((MainActivity) switchCheckListener3.activity).startActivity(intent2);
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
                dialogInterface.dismiss();
                return;
        }
    }
}

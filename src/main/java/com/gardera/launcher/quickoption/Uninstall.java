/*
 * Quick option that opens the system uninstall screen for an app item. Support is limited to type
 * 0 items that have a target component. The answer comes from a shared per-package, per-user cache
 * or from a PackageManager lookup that rejects system apps. The item's own isUninstallDisabled
 * check is applied on top of that. A click closes floating views and sends an ACTION_DELETE
 * intent.
 */
package com.gardera.launcher.quickoption;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.UserHandle;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.AbstractFloatingView;
import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;
import utils.PackageUtils;

import java.util.HashMap;

public class Uninstall extends GlobalOption<LauncherLib> {

    public static final Factory<LauncherLib> FACTORY =
            new Factory<LauncherLib>() {
                @Override
                public boolean isSupported(LauncherLib target, View view) {
                    ItemInfo tag = (ItemInfo) view.getTag();
                    if (tag.itemType == 0) {
                        ComponentName cn = tag.getTargetComponent();
                        if (cn != null) {
                            Context context = (Context) target;
                            String packageName = cn.getPackageName();
                            UserHandle user = tag.user.user;
                            // Results are cached per package and user.
                            HashMap cache = PackageUtils.CAN_UNINSTALL_CACHE;
                            Pair<String, UserHandle> key = null;
                            // With a null user no key is built, so the result is neither read from
                            // nor stored in the cache.
                            if (user != null) {
                                key = new Pair<>(packageName, user);
                                if (cache.containsKey(key)) {
                                    boolean cached = (Boolean) cache.get(key);
                                    // Only the package result is cached; isUninstallDisabled is
                                    // checked fresh on every call.
                                    return cached && !tag.isUninstallDisabled();
                                }
                            }
                            boolean canUninstall = true;
                            PackageManager packageManager = context.getPackageManager();
                            if (packageManager != null) {
                                int flags;
                                try {
                                    // Packages kept for other users are still found.
                                    flags = packageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES).flags;
                                } catch (PackageManager.NameNotFoundException e) {
                                    Log.e("PackageLaunchUtils", "canUninstall:" + e.toString());
                                    // A package that cannot be found gives false and is not
                                    // cached, so the next call looks it up again.
                                    return false;
                                }
                                // If the package manager is null, canUninstall stays true and that
                                // is cached. For example, flags with FLAG_SYSTEM (1) set give
                                // flags & 1 != 0, so the result is false.
                                canUninstall = (flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                            }
                            if (key != null) {
                                cache.put(key, canUninstall);
                            }
                            return canUninstall && !tag.isUninstallDisabled();
                        }
                    }
                    return false;
                }

                @Override
                public GlobalOption create(LauncherLib target, View view) {
                    return new Uninstall(R.drawable.quick_option_ic_uninstall, R.string.quick_option_uninstall, target, (ItemInfo) view.getTag());
                }
            };

    public Uninstall(int iconId, int textId, LauncherLib target, ItemInfo itemInfo) {
        super(iconId, textId, target, itemInfo);
    }

    public void onClick(View view) {
        AbstractFloatingView.closeAllOpenViews(this.target);
        ComponentName cn = this.itemInfo.getTargetComponent();
        // With no target component, the click only closes the floating views.
        if (cn != null) {
            Context context = (Context) this.target;
            UserHandle user = this.itemInfo.user.user;
            Intent intent = new Intent(Intent.ACTION_DELETE,
                    Uri.fromParts("package", cn.getPackageName(), cn.getClassName()));
            // NEW_TASK is set because the intent is started through a plain Context cast.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (user != null) {
                // The user extra is added only when the item carries a UserHandle.
                intent.putExtra(Intent.EXTRA_USER, user);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public boolean isDefaultOption() {
        return false;
    }
}

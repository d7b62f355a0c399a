/*
 * Handles a button press in the dialog about removing the desktop search bar. Kind 0 writes false
 * to the persistent search bar preference, hides the search bar when the launcher has one, re-lays
 * out the workspace and logs a removal event. Any other kind only logs a cancel event. Both paths
 * dismiss the dialog, and both cast the owner's target to Launcher, so that target must be the
 * launcher activity.
 */
package com.s22.launcher;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.prefs.PrefHelper;

import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

public final class DesktopSearchRemoveListener
        implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick: 0 means remove, and every other value is treated as cancel.
     */
    public final int kind;
    public final ViewLongClickListener owner;

    public DesktopSearchRemoveListener(ViewLongClickListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:{
                    Launcher launcher = (Launcher)owner.target;
                    PrefHelper.setPersistentSearchBar(launcher.getApplicationContext(), false);
                    if (launcher.qsbBar != null) {
                        // The value is read back from the preference just written, so the
                        // visibility below follows the stored value rather than a hard-coded
                        // false.
                        boolean show = PrefHelper.isPersistentSearchBar(launcher.getApplicationContext());
                        // The workspace is looked up from the activity's views only when it is not
                        // yet cached, and the result is cached for later calls.
                        if (launcher.workspace == null) {
                            launcher.workspace = (Workspace) launcher.findViewById(R.id.workspace);
                        }
                        Workspace workspace = launcher.workspace;
                        if (workspace != null) {
                            workspace.setIsShowSearchBar(show);
                            launcher.mShowSearchBar = show;
                            if (show) {
                                launcher.qsbBar.setVisibility(View.VISIBLE);
                            } else {
                                launcher.qsbBar.setVisibility(View.GONE);
                            }
                            AppGridConfig layout = AppContextHolder.getInstance(launcher).profileManager.profile;
                            if (launcher.workspace == null) {
                                launcher.workspace = (Workspace) launcher.dragLayer.findViewById(R.id.workspace);
                            }
                            View workspaceView = launcher.workspace;
                            if (workspaceView != null) {
                                // Re-center the workspace and recompute its padding now that the search bar is gone
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) workspaceView.getLayoutParams();
                                layoutParams.gravity = Gravity.CENTER;
                                // The flag is 1 in portrait and 0 in landscape, and
                                // computeWorkspaceRect receives the same flag. The padding rect it
                                // fills is then applied to the view.
                                Rect padding = layout.getPagePadding(!layout.isLandscape ? 1 : 0);
                                layout.computeWorkspaceRect(!layout.isLandscape ? 1 : 0, padding, launcher, layoutParams);
                                workspaceView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                            }
                        }
                    }
                    // The event is logged even when the launcher has no search bar to hide.
                    MobclickAgent.onEvent(launcher.getApplicationContext(), "click_desktop_search_remove");
                    dialog.dismiss();
                    return;
                }
            default:{
                    Launcher launcher = (Launcher)owner.target;
                    MobclickAgent.onEvent(launcher.getApplicationContext(), "click_desktop_search_cancel");
                    dialog.dismiss();
                    return;
                }
        }
    }
}

/*
 * Runnable that performs one deferred view action picked by type: showing or hiding a preview
 * surface, switching Wi-Fi (or opening its settings screen on newer API levels), or dismissing a
 * teaching overlay. The view passed in is cast to the class that its type expects, so a mismatched
 * pair fails with ClassCastException when run.
 */
package app.sidebar;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import app.guide.DelayedTaskRunnable;
import app.ui.layout.AppConfig;
import com.s22.blurfilter.TeachingView;
import com.s22.launcher.Launcher;
import com.evmeria.store.view.PreviewGLSurfaceView;

public final class DelayedViewUpdater implements Runnable {

    /**
     * 0 selects the Wi-Fi action, 1 the teaching overlay, and every other value the preview
     * surface.
     */
    public final int type;

    public final boolean visible;
    public final View view;

    public DelayedViewUpdater(View paramView, int paramType, boolean paramVisible) {
        type = paramType;
        view = paramView;
        visible = paramVisible;
    }

    @Override
    public final void run() {
        switch (type) {
            default: {
                ((PreviewGLSurfaceView) view).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
            break;
            case 0: {
                final Context context = ((SidebarView) view).context;
                // Wi-Fi is set to the inverse of visible: visible true turns it off, false turns
                // it on.
                final boolean paramVisible = !visible;
                // Open the system Wi-Fi settings where toggling Wi-Fi directly is not possible
                if (AppConfig.atLeastApi29) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    try {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(paramVisible ? true : false);
                }
            }
            break;
            case 1: {
                final TeachingView teachingView = (TeachingView) view;
                // Does nothing unless the launcher is in teaching mode; only in that case is the
                // follow-up task posted, 2000 ms later.
                if (Launcher.isTeaching) {
                    teachingView.guideView.setVisibility(View.GONE);
                    teachingView.guideTipView.setVisibility(View.GONE);
                    if (visible) {
                        teachingView.host.slidingMenuHelper.menu.showMenu(true);
                    }
                    teachingView.postDelayed(new DelayedTaskRunnable(this, 16), 2000L);
                }
            }
            break;
        }
    }

}

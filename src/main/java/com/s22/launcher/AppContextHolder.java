package com.s22.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;

import java.util.ArrayList;

/**
 * The launcher's process-wide state: the application context, the icon provider, the label and
 * icon cache, the model and the grid profile, made once on first use. The model is registered
 * here for package changes.
 */
public class AppContextHolder {

    public static final Instance INSTANCE = new Instance();

    /** The application context of the one holder; null until it is made. */
    public static Context sContext;
    /**
     * Set only by getInstance. A holder built directly does not become the shared one.
     */
    public static AppContextHolder sInstance;
    /** The favorites provider, set by the provider when it is created. */
    public static LauncherProvider provider;

    public final Context context;
    public final IconProvider iconProvider;
    /** The label and icon cache the shown items are bound with. */
    public final FolderPageState folderPageState;
    public final LauncherModel model;
    public final ProfileManager profileManager = new ProfileManager();
    /** The calendar and clock apps whose icons change, and the themed-icon map. */
    public final app.loadingicon.WidgetComponentNames componentNames;

    public AppContextHolder(Context context) {
        this.context = context;
        // Every construction overwrites this static.
        sContext = context;
        iconProvider = new IconProvider(context);
        folderPageState = new FolderPageState(context);
        model = new LauncherModel(this, iconProvider);
        componentNames = new app.loadingicon.WidgetComponentNames(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        // The package broadcasts carry a "package:" data URI, so without the data scheme the
        // filter would match none of them. The registration is never undone here and lasts as long
        // as the application context.
        context.registerReceiver(model, filter);
    }

    /**
     * Synchronized so two first callers cannot build two holders and register the model twice. The
     * application context is kept, so no activity is held.
     */
    public static synchronized AppContextHolder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppContextHolder(context.getApplicationContext());
        }
        return sInstance;
    }

    public static AppContextHolder get(Context context) {
        return getInstance(context);
    }

    /**
     * The grid profile for a display, made once (again when {@code recreate}) and kept in
     * {@link #profileManager}. Its text size is interpolated between the reference profiles
     * nearest to the minimum width and height in dp.
     */
    public AppGridConfig createProfile(Context context, int minWidthPx, int minHeightPx, int widthPx, int heightPx,
                                       int availableWidthPx, int availableHeightPx, boolean recreate) {
        // Without recreate, the sizes passed after the first call are ignored.
        if (profileManager.profile == null || recreate) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            ArrayList<AppGridConfig> profiles = new ArrayList<>();
            // min width dp, min height dp, rows, columns, icon dp, text sp, hotseat count, hotseat icon dp
            profiles.add(new AppGridConfig(255, 300, 2, 3, 48, 13, 5, 48));
            profiles.add(new AppGridConfig(255, 400, 3, 3, 48, 13, 5, 48));
            profiles.add(new AppGridConfig(275, 420, 3, 4, 48, 13, 5, 48));
            profiles.add(new AppGridConfig(255, 450, 3, 4, 48, 13, 5, 48));
            profiles.add(new AppGridConfig(296, 491.33f, 4, 4, 48, 13, 5, 48));
            profiles.add(new AppGridConfig(335, 567, 4, 4, 60, 13, 5, 56));
            profiles.add(new AppGridConfig(359, 567, 4, 4, 60, 13, 5, 56));
            profiles.add(new AppGridConfig(406, 694, 5, 5, 64, 14.4f, 5, 56));
            profiles.add(new AppGridConfig(575, 904, 5, 6, 72, 14.4f, 7, 60));
            profiles.add(new AppGridConfig(727, 1207, 5, 6, 76, 14.4f, 7, 64));
            profiles.add(new AppGridConfig(1527, 2527, 7, 7, 100, 20, 7, 72));
            // Minimum sizes go in as dp. For example, 1080 px at density 3 is 360 dp.
            profileManager.profile = new AppGridConfig(context, profiles, minWidthPx / dm.density, minHeightPx / dm.density,
                    widthPx, heightPx, availableWidthPx, availableHeightPx, context.getResources());
        }
        return profileManager.profile;
    }

    /** Holds the current grid profile; null until {@link #createProfile} makes one. */
    public static final class ProfileManager {
        public AppGridConfig profile;
    }

    /** The holder's lazy accessor, as callers reach it through {@code INSTANCE.get(context)}. */
    public static final class Instance {
        /**
         * The same holder as getInstance.
         */
        public AppContextHolder get(Context context) {
            return getInstance(context);
        }
    }
}

/*
 * Preview screen for one effect wallpaper passed in the intent extra "WallpaperBean": it shows the
 * GL preview view, a background preview image, two sensitivity bars and an apply button. Entry
 * 1001 previews from the bean's own picture list, which is saved under "picPreURL". Any other
 * entry is downloaded by a ZipDownloadTask wired to uiHandler while a loading dialog is shown. The
 * applied state comes from isLiveWallpaperSet plus the stored WALLPAPER_SET_TYPE; it is checked on
 * create, and again in onResume while wallpaperSetPending is set. For internal wallpapers, the
 * picture list saved before this screen opened is restored in onDestroy.
 */
package com.evmeria.store;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.collections.BillingFlowBuilder;
import app.download.ZipDownloadTask;
import app.net.AppUtils;
import app.ui.layout.AppConfig;
import app.dorvirix.DorvirixPaths;
import wallpaper.WallpaperRenderer;

import com.bumptech.glide.Glide;
import com.s22.launcher.LauncherHandler;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.util.WallpaperUtils;
import com.evmeria.LiveWallpaperService;
import com.evmeria.store.view.PreviewGLSurfaceView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import prefs.PrefListUtils;

import app.prime.InsetsPaddingListener;
import preview.SensitivitySeekBarListener;

import bean.WallpaperInfo2;

import app.iconpack.DialogCancelListener;
import app.sidebar.ClickRouter;
import app.guide.DelayedTaskRunnable;

/**
 * 特效壁纸预览界面
 */
public class DorvirixPreview extends AppCompatActivity {
    public final LauncherHandler uiHandler = new LauncherHandler(this, 7);
    public PreviewGLSurfaceView glSurfaceView;//效果界面
    public ArrayList<String> previewUrls = new ArrayList<>();
    public Context appContext;
    /**
     * Set while an apply request is outstanding; onResume consumes it once, and onDestroy skips
     * restoring the cached list while it is true.
     */
    public boolean wallpaperSetPending = false;
    public BillingFlowBuilder loadingDialog;
    public ZipDownloadTask downloadTask;
    public ImageView backgroundImage;//预览图View
    public TextView applyButton;//设置按钮
    public float sensitivityX;
    public float sensitivityY;
    public SeekBar sensitivityXBar;
    public SeekBar sensitivityYBar;

    public WallpaperInfo2 wallpaperInfo = null;
    public WallpaperManager wallpaperManager;
    /**
     * Copy of the bean id, written to WALLPAPER_TYPE on create and compared with
     * WALLPAPER_SET_TYPE to decide whether to show the applied state.
     */
    public int wallpaperType;
    public SharedPreferences prefs;

    public boolean internalWallpaper = false;
    /**
     * Snapshot of the "picPreURL" list taken on create in internal mode, written back in
     * onDestroy.
     */
    public final ArrayList<String> cachedUrls = new ArrayList<>();
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_preview_view);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        appContext = getApplicationContext();
        wallpaperManager = WallpaperManager.getInstance(appContext);

        glSurfaceView = findViewById(R.id.glsurface_view);

        Object obj = getIntent().getExtras().get("WallpaperBean");
        if (obj instanceof WallpaperInfo2) {
            wallpaperInfo = (WallpaperInfo2) obj;
        }
        wallpaperType = wallpaperInfo.id;
        // commit() writes synchronously, so the type is stored before anything below runs.
        prefs.edit().putInt("WALLPAPER_TYPE", wallpaperType).commit();

        // Sensitivities are kept in 0..1 with default 0.5, while the bars use 0..20 steps, so
        // progress is value*20 truncated: 0.5 gives 10 and 0.37 gives 7.
        sensitivityX = PreferenceManager.getDefaultSharedPreferences(this).getFloat("parallax_wallpaper_sensitivity_x", 0.5F);
        sensitivityY = PreferenceManager.getDefaultSharedPreferences(this).getFloat("parallax_wallpaper_sensitivity_y", 0.5F);

        sensitivityXBar = findViewById(R.id.sensitivityX);
        sensitivityYBar = findViewById(R.id.sensitivityY);

        sensitivityXBar.setMax(20);
        sensitivityXBar.setProgress((int) (sensitivityX*20));
        // The renderer may not exist yet, so the stored value is only pushed into it when it does.
        WallpaperRenderer rendererX = glSurfaceView.renderer;
        if (rendererX != null) {
            rendererX.sensitivityX = sensitivityX;
        }
        sensitivityXBar.setOnSeekBarChangeListener(new SensitivitySeekBarListener(this, 0));

        sensitivityYBar.setMax(20);
        sensitivityYBar.setProgress((int) (sensitivityY*20));
        WallpaperRenderer rendererY = glSurfaceView.renderer;
        if (rendererY != null) {
            rendererY.sensitivityY = sensitivityY;
        }
        sensitivityYBar.setOnSeekBarChangeListener(new SensitivitySeekBarListener(this, 1));

        TextView saveButton = findViewById(R.id.save);
        // Starts from the store screen's static flag; the two listed package names force internal
        // mode on.
        internalWallpaper = dorvirixStoreMain.internalWallpaper;
        if (TextUtils.equals(getPackageName(), "launcher.d3d.launcher") || TextUtils.equals(getPackageName(), "launcher.d3d.effect.launcher")) {
            internalWallpaper = true;
        }
        if (internalWallpaper) {
            // Keeps the currently saved preview list so it can be put back when this screen
            // closes, because entry 1001 overwrites it below.
            PrefListUtils.loadStringList(cachedUrls, prefs, "picPreURL");
        }

        if (wallpaperInfo != null) {
            // Entry 1001 needs no download: its picture list replaces "picPreURL", the GL view is
            // made visible and a follow-up task is posted 500 ms later.
            if (wallpaperInfo.id == 1001) { // 默认预览图
                previewUrls.clear();
                previewUrls.addAll(wallpaperInfo.previewPicUrls);
                PrefListUtils.saveList(previewUrls, prefs, "picPreURL");
                glSurfaceView.setVisibility(View.VISIBLE);
                uiHandler.postDelayed(new DelayedTaskRunnable(this, 9), 500);
            } else {
                // Null when external storage is unavailable; then only a toast is shown and
                // nothing is downloaded.
                File sdDir = getExternalFilesDir(null);
                if (sdDir != null) {
                    loadingDialog = new BillingFlowBuilder(this);
                    TextView messageView = (TextView) loadingDialog.source;
                    if (messageView != null) {
                        messageView.setText("Loading");
                    }
                    try {
                        ((AlertDialog) loadingDialog.holder).show();
                    } catch (Exception e) {
                        // 对话框无法显示时忽略
                    }
                    Dialog dialog = (AlertDialog) loadingDialog.holder;
                    if (dialog != null) {
                        dialog.setOnCancelListener(new DialogCancelListener(this, 2));
                    }
                    // The archive goes to the external files dir under DorvirixPaths.dirName with
                    // the bean's name, and the task is given uiHandler and the dialog object so it
                    // can reach this screen.
                    String url = wallpaperInfo.url;
                    String savePath = sdDir.getPath() + File.separator + DorvirixPaths.dirName;
                    String filename = wallpaperInfo.name;
                    downloadTask = new ZipDownloadTask();
                    downloadTask.extractedFiles = new ArrayList<>();
                    downloadTask.downloadUrl = url;
                    downloadTask.targetDir = savePath;
                    downloadTask.fileName = filename;
                    downloadTask.handler = uiHandler;
                    downloadTask.viewHolder = loadingDialog;
                    downloadTask.execute();
                } else {
                    AppUtils.createSafeToastWithText(appContext, Toast.LENGTH_SHORT, "SD Card not ready").show();
                }
            }

            backgroundImage = findViewById(R.id.background_image);
            // A 1001 entry without a preview URL uses a drawable looked up by identifier, set only
            // when the lookup returns a non-zero id; every other case loads previewUrl through
            // Glide.
            if (TextUtils.isEmpty(wallpaperInfo.previewUrl) && wallpaperInfo.id == 1001) {
                int resId = appContext.getResources().getIdentifier(
                        null, "drawable", appContext.getPackageName());
                if (resId != 0) {
                    backgroundImage.setImageResource(resId);
                }
                backgroundImage.setVisibility(View.VISIBLE);
            } else {
                Glide.with(appContext)
                        .load(wallpaperInfo.previewUrl)
                        .into(backgroundImage);
            }

            //应用设置壁纸
            applyButton = findViewById(R.id.set_button);
            applyButton.setText("Apply");
            applyButton.setOnClickListener(new ClickRouter(this, 21));

            // The screen starts in applied state only if this app's wallpaper is active and the
            // last applied type equals this bean's id; -1 is the default when nothing was stored.
            if (isLiveWallpaperSet(appContext, wallpaperManager)
                    && wallpaperType == prefs.getInt("WALLPAPER_SET_TYPE", -1)) {
                showApplied();
            }
        }

        // edge to edge
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new InsetsPaddingListener());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the GL view and interrupts a download that is still running.
        glSurfaceView.release();
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel(true);
        }
        // Internal mode restores the snapshot, or clears the list when the snapshot was empty,
        // unless an apply is still pending.
        if (internalWallpaper && !wallpaperSetPending) {
            if (cachedUrls.size() > 0) {
                PrefListUtils.saveList(cachedUrls, prefs, "picPreURL");
            } else {
                PrefListUtils.clearList(this);
            }
        }
    }

    @Override
    public final void onPause() {
        glSurfaceView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        glSurfaceView.onResume();
        super.onResume();

        // The flag is cleared before the check, so each apply attempt is evaluated once and a
        // cancelled apply is not rechecked on later resumes; internal mode skips this path.
        if (!internalWallpaper && wallpaperSetPending) {
            wallpaperSetPending = false;
            if (isLiveWallpaperSet(this, wallpaperManager)) {
                AppUtils.createSafeToastWithText(this, Toast.LENGTH_SHORT, "set wallpaper successfully").show();
                prefs.edit().putInt("WALLPAPER_SET_TYPE", wallpaperInfo.id).commit();
                showApplied();
            }
        }
    }

    /**如果已设置动态壁纸则判定*/
    public static boolean isLiveWallpaperSet(Context context, WallpaperManager wallpaperManager) {
        // With useServiceState the static running flag of LiveWallpaperService decides; otherwise
        // the active wallpaper's package must equal this app's package, and null info means no
        // live wallpaper, which counts as not set.
        if (AppConfig.useServiceState) {
            return LiveWallpaperService.isRunning;
        } else {
            WallpaperInfo info = wallpaperManager.getWallpaperInfo();
            return (info != null && info.getPackageName().equals(context.getPackageName()));
        }
    }

    /**显示主题已应用*/
    public final void showApplied() {
        // On Android N and later WallpaperUtils is notified; an IOException there is only logged,
        // and the button is still updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                WallpaperUtils.onLiveWallpaperApplied(wallpaperManager);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (applyButton != null) {
            applyButton.setBackground(getResources().getDrawable(R.drawable.applied_corner_view));
            applyButton.setText("Applied");
            // Removing the listener keeps the button from triggering another apply.
            applyButton.setOnClickListener(null);
        }
    }
}

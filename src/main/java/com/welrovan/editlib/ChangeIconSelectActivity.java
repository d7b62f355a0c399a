/*
 * Lets the user pick a replacement icon for one app and returns it to the caller. onCreate reads
 * the app name, component and package from the launching intent, then looks up that package's info
 * and resources. It also prepares an IconPackLoader with a DOM builder, binds an AppIconAdapter to
 * the list, and starts background work on ThreadPoolManager with an empty list. Tapping an icon
 * sends it back as PNG bytes and finishes, while the jump button instead starts the app's own
 * launch activity.
 */
package com.welrovan.editlib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.ironsource.sdk.mediation.R;
import com.midelor.ToolbarActivity;
import com.s22.launcher.AppIconAdapter;
import com.umeng.analytics.MobclickAgent;

import iconedit.IconPackLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import androidx.browser.trusted.d_2;
import app.ui.layout.ThreadPoolManager;

public class ChangeIconSelectActivity extends ToolbarActivity implements View.OnClickListener {
    public static final int DEFAULT_ZERO = 0;
    public AppIconAdapter iconAdapter;
    public View loadingView;
    public ListView iconList;
    public ArrayList iconList2;
    public ComponentName componentName;
    public ImageView jumpButton;
    public String packageName;
    public PackageManager packageManager;
    public ApplicationInfo appInfo;
    public IconPackLoader xmlParser;
    public Resources appResources;

    public void onClick(View view) {
        // The jump button is matched by id, and every other view that reaches this listener is
        // treated as a picked icon.
        if (view.getId() == com.s22launcher.galaxy.launcher.R.id.change_icon_jump) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            // packages without a launcher activity give no intent
            if (intent != null) {
                // The launch intent's action is replaced before it is started, so the target
                // activity receives ACTION_SET_WALLPAPER rather than the default main action.
                intent.setAction(Intent.ACTION_SET_WALLPAPER);
                startActivity(intent);
            }
        } else {
            // Assumes the clicked view is an ImageView showing a BitmapDrawable; any other view or
            // drawable throws here, outside the try, so no result is set and the activity stays
            // open.
            Bitmap appIcon = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            byte[] bitmapData = null;

            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect, and the full bitmap
                // goes to the caller under the extra key package_icon.
                appIcon.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                bitmapData = outputStream.toByteArray();
                Intent result = new Intent();
                result.putExtra("package_icon", bitmapData);
                setResult(Activity.RESULT_OK, result);
            } catch (Exception ignored) {
            } finally {
                if(outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                // finish runs even when compression fails, and the caller then gets Activity's
                // default result code, RESULT_CANCELED, with no data.
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.s22launcher.galaxy.launcher.R.layout.lib_change_icon_selected_activity);

        iconList = (ListView) findViewById(com.s22launcher.galaxy.launcher.R.id.change_icon_listview);
        jumpButton = (ImageView) findViewById(com.s22launcher.galaxy.launcher.R.id.change_icon_jump);
        // SRC_IN keeps the icon's shape from its alpha and paints it opaque black.
        jumpButton.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN));
        loadingView = findViewById(com.s22launcher.galaxy.launcher.R.id.loading_container);

        // This title from the caller is provisional and is replaced below by the package's own
        // label when its ApplicationInfo loads.
        setTitle(getIntent().getStringExtra("app_name"));

        componentName = getIntent().getParcelableExtra("component_name");
        packageName = getIntent().getStringExtra("package_name");
        packageManager = getPackageManager();
        try {
            // If the package is not installed, appInfo stays null and the toolbar label step below
            // is skipped.
            appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        xmlParser = new IconPackLoader();
        try {
            // If the factory cannot be configured, documentBuilder is left unset on the loader.
            xmlParser.documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException ignored) {
        }

        // Resources are fetched only when not already set, and a missing package leaves
        // appResources null.
        if (this.appResources == null) {
            try {
                this.appResources = packageManager.getResourcesForApplication(packageName);
            } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
            }
        }

        if (appInfo != null) {
            CharSequence label = packageManager.getApplicationLabel(appInfo);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setTitle(label);
            }

        }
        iconAdapter = new AppIconAdapter(this, this);
        iconList.setAdapter(iconAdapter);
        jumpButton.setOnClickListener(this);

        // The list starts empty and is handed to the pooled task together with this activity.
        ArrayList list = new ArrayList();
        judgeIcon(list);
    }

    // Collects the icon pack's icons on a worker thread and hands them to the adapter.
    private void judgeIcon(final ArrayList list) {
        // The work runs on the pool, so onCreate returns before the list is filled.
        ThreadPoolManager.execute(new d_2(23, this, list));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume is paired with the onPause call below so the analytics agent can time the
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void setupInsetsListener(View drawerLayout, boolean isStatusBarTransparent) {
        // Both arguments are ignored: insets always go to root_view with the transparent flag set.
        super.setupInsetsListener(findViewById(R.id.root_view), true);
    }
}

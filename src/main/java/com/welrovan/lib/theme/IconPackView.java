/*
 * Hosts a list of icon-pack themes and reacts when one is chosen. Selecting an entry either opens
 * an app-store search for icon packs or shows a dialog offering to apply or uninstall that pack.
 * The dialog's choices go to a ThemeDialogClickListener that holds this view, the option strings,
 * the ThemeInfo and its package name. Loading the list runs as a task on a shared thread pool.
 */
package com.welrovan.lib.theme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22.launcher.ThemeDialogClickListener;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.LocalItemListener;

import app.wallpaper2.IconPackLoadTask;
import app.wallpaper2.OnThemeTabSelectedListener;
import app.wallpaper2.ThemeAdapter;
import model.ThemeInfo;
import app.ui.layout.ThreadPoolManager;

import java.util.ArrayList;

/**
 * The listener callback below only acts when items has been set and the tapped position lies
 * inside it.
 */
public class IconPackView extends TabView implements OnThemeTabSelectedListener {
    public static final int defaultFlag;
    public final Context context;
    public ThemeRecyclerView recyclerView;
    public ThemeAdapter callback;
    public ArrayList items;
    public boolean enabled = true;
    public LocalItemListener helper;
    /**
     * Starts empty rather than null, so string operations on it work before any query is set.
     */
    public String searchQuery = "";

    static {
        defaultFlag = 0;
    }

    public IconPackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconPackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The recycler layout is attached directly to this view, since attachToRoot is true.
        LayoutInflater.from(context).inflate(R.layout.iconpack_recyclerview_layout, this, true);
    }

    @Override
    public final void onThemeTabSelected(int position, ThemeInfo info) {
        // A null items list or a position at or beyond its size makes the tap do nothing, so stale
        // positions are ignored.
        if (this.items != null && position < this.items.size()) {
            if (info.openInStore) {
                // Tries the Play Store app first by pinning the VIEW intent to its package with a
                // market: search URI.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://search?q=IconPack"));
                intent.setPackage("com.android.vending");
                try {
                    this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Without the store app, the same intent is sent to the web search URL with no
                    // package, so any browser can handle it.
                    intent.setData(Uri.parse("https://play.google.com/store/search?q=IconPack"));
                    intent.setPackage(null);
                    try {
                        this.context.startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        // When neither the app nor a browser can take the intent, a short toast is
                        // the only feedback.
                        Toast.makeText(this.context, "No Google Play app found", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (info.showOptions) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.context, R.style.LibTheme_MD_Dialog);
                String packageName = info.packageName;
                // The order here fixes each option's index in the dialog: apply is item 0 and
                // uninstall is item 1. The click listener receives the same array.
                ArrayList list = new ArrayList();
                list.add(this.context.getString(R.string.theme_apply));
                list.add(this.context.getString(R.string.theme_uninstall));
                String[] content = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    content[i] = (String) list.get(i);
                }
                builder.setItems(content, new ThemeDialogClickListener(this, content, info, packageName,1));
                // The cast assumes the Material builder's background is a MaterialShapeDrawable.
                // The null check only skips the corner-radius change.
                MaterialShapeDrawable materialShapeDrawable = (MaterialShapeDrawable) builder.getBackground();
                if (materialShapeDrawable != null) {
                    materialShapeDrawable.setCornerSize(getResources().getDimension(R.dimen.round_corner_28));
                }
                // The list view and window can only be sized after show() has created the dialog.
                AlertDialog alertDialog = builder.show();
                ListView listView = alertDialog.getListView();
                if (listView != null) {
                    ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = (int) getResources().getDimension(R.dimen.theme_install_choose_list_wigth);
                    }
                    listView.setDivider(getResources().getDrawable(R.drawable.list_divider_material));
                }
                Window window = alertDialog.getWindow();
                if (window != null) {
                    // The width matches the list-view width set above, and -2 is WRAP_CONTENT for
                    // the height.
                    window.setLayout((int) getResources().getDimension(R.dimen.theme_install_choose_list_wigth), -2);
                }
            }
        }
    }

    public final void loadThemes() {
        // Loading runs off the UI thread through the shared pool, and the task is handed this
        // view.
        ThreadPoolManager.execute(new IconPackLoadTask(this,1));
    }
}

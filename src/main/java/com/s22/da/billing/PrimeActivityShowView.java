/*
 * Builds a premium-features panel inside this FrameLayout. The constructor picks a portrait or
 * landscape layout once and inflates it into itself. It fills nine icon and label pairs and shows
 * them in a one-column list. It wires the store button to click code 0 and the close button to
 * code 1. When the panel is hosted by an Activity, it pads the content above the navigation bar.
 * Inside SettingsActivity it also switches the window to a transparent, full-screen status bar.
 */
package com.s22.da.billing;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prime.BillingManager;
import app.prime.CodeLabelPair;
import app.prime.PrimeClickListener;
import app.prime.PrimeItemAdapter;
import app.prime.PrimeItemDecoration;

import com.s22.launcher.LauncherFlags;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

import app.ui.layout.AppConfig;

public class PrimeActivityShowView extends FrameLayout {
    /**
     * Kept exactly as passed in, because the instanceof checks below decide the window handling
     * from it.
     */
    public final Context context;
    public BillingManager billing;
    /**
     * Filled in the constructor after the adapter, which receives this view, has been created but
     * before it is attached to the list.
     */
    public final ArrayList items = new ArrayList<>();
    public final View loadingView;
    public boolean hasPrime;

    public PrimeActivityShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PrimeActivityShowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        int layout;
        // Orientation is read only at construction, so the layout does not change if the view
        // outlives a rotation.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout = R.layout.activity_prime_show;
        }else{
            layout = R.layout.activity_prime_show_land;
        }
        // attachToRoot is true, so the inflated views become children of this FrameLayout, and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(layout, this, true);
        loadingView = findViewById(R.id.prime_tip_loading);

        View gotoGpView = findViewById(R.id.go_to_gp);

        PrimeItemAdapter adapter = new PrimeItemAdapter(this);
        RecyclerView rv = findViewById(R.id.prime_rv);

        // Nine entries are added in this fixed order: remove ads, gesture, hide apps, drawer
        // folder, unread, theme, icon pack, effect and icon size.
        items.add(new CodeLabelPair(R.drawable.prime_item_remove_ad,getResources().getString(R.string.prime_item_remove_ad)));
        items.add(new CodeLabelPair(R.drawable.prime_item_gesture,getResources().getString(R.string.prime_item_gesture)));
        items.add(new CodeLabelPair(R.drawable.prime_item_hideapps,getResources().getString(R.string.prime_item_hide_apps)));
        items.add(new CodeLabelPair(R.drawable.prime_item_drawer_folder,getResources().getString(R.string.prime_item_create_folder)));
        items.add(new CodeLabelPair(R.drawable.prime_item_unread,getResources().getString(R.string.prime_item_notification)));
        items.add(new CodeLabelPair(R.drawable.prime_item_theme,getResources().getString(R.string.prime_item_more_theme)));
        items.add(new CodeLabelPair(R.drawable.prime_item_iconpack,getResources().getString(R.string.prime_item_iconpack)));
        items.add(new CodeLabelPair(R.drawable.prime_item_effect,getResources().getString(R.string.prime_item_effect)));
        items.add(new CodeLabelPair(R.drawable.prime_item_icon_size,getResources().getString(R.string.prime_item_icon_size)));

        rv.setAdapter(adapter);

        // A span count of 1 with vertical orientation lays the items out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new PrimeItemDecoration());

        // The two listeners share one class and are told apart by the code: 0 for the store button
        // and 1 for the close view.
        gotoGpView.setOnClickListener(new PrimeClickListener(this,0));
        findViewById(com.ironsource.sdk.mediation.R.id.close).setOnClickListener(new PrimeClickListener(this,1));
        if(context instanceof Activity){
            // When a navigation bar is present, the content gets bottom padding equal to its
            // height and the button's bottom margin is set to 0. The cast needs the button's
            // parent to supply margin layout params.
            int heightNavigationBar = LauncherFlags.getNavigationBarHeight(getResources());
            if(heightNavigationBar>0){
                findViewById(R.id.ll_main_content).setPadding(0,0,0,heightNavigationBar);
                ((MarginLayoutParams)(gotoGpView.getLayoutParams())).bottomMargin=0;
            }
            // Only SettingsActivity gets the status bar changes, and any exception thrown while
            // changing the window is caught and ignored.
            if(context instanceof SettingsActivity) {
                try {
                    Window window = ((Activity) context).getWindow();
                    window.getDecorView().getSystemUiVisibility();
                    final View decorView = window.getDecorView();
                    // Read before it is overwritten with transparent, so the original color can be
                    // stored as a tag on the decor view.
                    final int originalStatusBarColor = window.getStatusBarColor();
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // This replaces all system UI flags with just layout-fullscreen and
                    // fullscreen.
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    decorView.setTag(R.id.original_status_bar_color,originalStatusBarColor);

                    AppConfig.applyNavigationBarStyle(window);

                }catch (Exception e){}
            }
        }
        // The id is assigned after inflation, so other code can look up this container by
        // R.id.prime_tips_container.
        this.setId(R.id.prime_tips_container);
    }

}

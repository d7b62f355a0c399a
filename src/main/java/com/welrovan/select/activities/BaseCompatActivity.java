/*
 * Adds a toolbar over the content each time a layout is set. Both setContentView overrides install
 * the content first and then call setupToolbar, which overlays the toolbar layout, pushes the
 * first content child down by the toolbar's minimum height and registers the toolbar as the
 * support action bar with the up arrow on. The home item then triggers back navigation.
 */
package com.welrovan.select.activities;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.s22launcher.galaxy.launcher.R;

public class BaseCompatActivity extends AppCompatActivity {
    public Toolbar toolbar;

    public final void setupToolbar() {
        // The decor view is passed only so the inflated root gets layout params; attaching is left
        // to addContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.lib_base_compat_activity, (ViewGroup) getWindow().getDecorView(), false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        // The toolbar sits at the top of the content frame.
        params.gravity = Gravity.TOP;
        addContentView(view, params);
        this.toolbar = (Toolbar) findViewById(com.ironsource.sdk.mediation.R.id.toolbar);
        // The minimum height is used as the offset because the toolbar has not been laid out yet
        // at this point.
        int topBarHeightNonNull = this.toolbar.getMinimumHeight();
        ViewGroup contentRootLayout = (ViewGroup) view.getParent();
        // Child 0 is the content added by super.setContentView, since the toolbar view was added
        // after it; for example, a 56 px minimum height raises a top margin of 0 to 56.
        View roadAbstractLayout = contentRootLayout.getChildAt(0);
        if (roadAbstractLayout != null) {
            ViewGroup.LayoutParams layoutParamsNonNull = roadAbstractLayout.getLayoutParams();
            if (layoutParamsNonNull instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParamsNonNull;
                // The height is added to the existing margin, so each setupToolbar call adds
                // another toolbar and shifts the content again.
                marginLayoutParams.topMargin += topBarHeightNonNull;
                roadAbstractLayout.setLayoutParams(layoutParamsNonNull);
            }
        }
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // After setSupportActionBar the support action bar wraps this toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Back is triggered for the home item, and the item is still passed to the superclass,
        // whose result is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override // android.app.Activity
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupToolbar();
    }

    @Override // android.app.Activity
    public void setContentView(View view) {
        super.setContentView(view);
        setupToolbar();
    }
}

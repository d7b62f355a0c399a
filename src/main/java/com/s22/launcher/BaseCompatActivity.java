/*
 * Base for screens that need a toolbar. onCreate enables edge-to-edge before super.onCreate. Both
 * setContentView overloads place the base_compat_activity toolbar over the content, push the
 * content down by the toolbar's minimum height, install the toolbar as the support action bar and
 * then apply AppConfig's decor view style. The home item triggers onBackPressed.
 */
package com.s22.launcher;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.layout.AppConfig;
import com.s22launcher.galaxy.launcher.R;

public class BaseCompatActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Enable edge-to-edge mode
        EdgeToEdge.enable(this);
        // Call the super onCreate method
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Still falls through to super, so the return value is whatever the superclass gives.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the decor view for its layout params but not attached; addContentView
        // then adds it top-aligned above the content.
        View view = inflater.inflate(R.layout.base_compat_activity, ((ViewGroup)getWindow().getDecorView()), false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        addContentView(view, lp);
        // The overlay layout must contain R.id.toolbar, found only after the overlay is added.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The minimum height serves as the offset because the toolbar has not been laid out yet.
        int value = mToolbar.getMinimumHeight();
        ViewGroup decorView = (ViewGroup) view.getParent();
        // Child 0 of the overlay's parent is taken as the content from super.setContentView; with
        // a 56 dp minimum height, a content view with margin params at 0 ends at a 56 dp top
        // margin.
        View content = decorView.getChildAt(0);
        if (content != null) {
            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin += value;
                content.setLayoutParams(layoutParams);
            }
        }
        //设置Toolbar为ActionBar
        setSupportActionBar(mToolbar);
        AppConfig.applyDecorViewStyle(getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        // Same steps as the layout-id overload, applied to a ready-made view.
        super.setContentView(view);
        LayoutInflater inflater = LayoutInflater.from(this);
        View childView = inflater.inflate(R.layout.base_compat_activity, ((ViewGroup)getWindow().getDecorView()), false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        addContentView(childView, lp);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        int value = mToolbar.getMinimumHeight();
        ViewGroup decorView = (ViewGroup) childView.getParent();
        View content = decorView.getChildAt(0);
        if (content != null) {
            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin += value;
                content.setLayoutParams(layoutParams);
            }
        }
        //设置Toolbar为ActionBar
        setSupportActionBar(mToolbar);
        AppConfig.applyDecorViewStyle(getWindow().getDecorView());
    }
}

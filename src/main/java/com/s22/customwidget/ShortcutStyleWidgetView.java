/*
 * Base view for launcher widgets that look like one app shortcut. The constructor inflates a
 * layout whose first child is a BubbleTextView and fills it with a shortcut for the launcher's own
 * main activity, using the icon provider's bitmap. It then applies the label preference. onMeasure
 * gives the title the whole widget size and pads it so a block one grid cell high sits vertically
 * centred. When mDrawableView is set, that view is laid over the title's top compound drawable at
 * the same size. Most icon and drag callbacks are inert.
 */
package com.s22.customwidget;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.s22.launcher.AppGridConfig;
import com.s22.launcher.BubbleTextView;
import com.s22.launcher.DraggableWidgetHostView;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.ShortcutInfo2;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragViewInfo;

import compat.UserHandleCompat;
import app.shortcut.key.ResourceHandle;
import app.loadingicon.IconHolder;
import app.prefs.PrefHelper;
import app.iconpack.IconBoundsFinder;

public abstract class ShortcutStyleWidgetView extends DraggableWidgetHostView {
    /**
     * Set in init. onMeasure, updateAppWidgetSize and updateLableColor all dereference it, so they
     * need init to have run first.
     */
    protected BubbleTextView mWidgetTitleView;
    /**
     * Never assigned in this class, so it stays null unless a subclass sets it. Every use is
     * guarded by a null check.
     */
    protected View mDrawableView;
    /**
     * Stored before init runs, because init builds the ComponentName and the IconBoundsFinder from
     * it.
     */
    protected Context mLauncher;
    /**
     * Ratio of the measured bounds width to the bitmap width: a 90 px bound in a 120 px bitmap
     * gives 0.75. It is 0.9 when no bounds are found, and stays 0 when the bitmap is null.
     */
    protected float mBitmapIconSize;

    public ShortcutStyleWidgetView(Context context) {
        super(context);
        mLauncher = context;
        // Order matters: init must create mWidgetTitleView before updateLableColor uses it.
        init();
        updateLableColor(mLauncher);
    }

    @Override
    public float getScaleToResize() {
        return 1.0f;
    }

    @Override
    public ObjectAnimator createTextAlphaAnimator(boolean fadeIn) {
        return null;
    }

    @Override
    public void getSourceVisualDragBounds(Rect bounds) {
        getWorkspaceVisualDragBounds(bounds);
    }

    @Override
    public boolean shouldTextBeVisible() {
        return false;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public void setTextVisibility(boolean visible) {
    }

    @Override
    public void setIconVisible(boolean visible) {
    }

    @Override
    public void setForceHideDot(boolean forceHideForInvite) {
    }

    public void startBounce() {
    }

    @Override
    public void stopBounce() {
    }

    @Override
    public void updateAppWidgetSize(Object newViewOptions, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        super.updateAppWidgetSize(newViewOptions, minWidth, minHeight, maxWidth, maxHeight);
        if (mDrawableView != null) {
            Drawable l = mWidgetTitleView.getCompoundDrawables()[1];
            Rect current = l.getBounds();
            int current_size = current.width();
            ViewGroup.LayoutParams lp = mDrawableView.getLayoutParams();
            lp.width = current_size;
            lp.height = current_size;
            mDrawableView.setLayoutParams(lp);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the spec mode is, so the widget fills the space the
        // parent gives.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        AppGridConfig grid = AppContextHolder.getInstance(getContext()).profileManager.profile;
        // Content height is capped at one grid cell: a 400 px widget with 200 px cells gives 200.
        int size_height = Math.min(getMeasuredHeight(), grid.cellHeight);

        ViewGroup.LayoutParams lp = mWidgetTitleView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Top padding centres that cell-high block: (400 - 200) / 2 = 100 px. A widget shorter
        // than a cell gets 0.
        int padding = (int) ((height - size_height) / 2.0f);
        padding = Math.max(0, padding);
        // Each side gets half the grid edge margin: a 16 px margin gives 8 px per side.
        int side_padding = (int) (grid.edgeMargin / 2.0f);

        String brand = Build.BRAND;
        if (TextUtils.equals("com.s22launcher.galaxy.launcher", "com.welrovan.gsl")) {
            if (PrefHelper.isPersistentSearchBar(getContext())) {
                if (TextUtils.equals(brand, "HONOR") || TextUtils.equals(brand, "Huawei")) {
                    padding -= LauncherFlags.dpToPx(3.0f, getResources().getDisplayMetrics());
                }
            }
        }

        mWidgetTitleView.setPadding(side_padding, padding, side_padding, 0);

        // Measures the title at exactly the widget size, so its padding alone positions its
        // content.
        int widthMeasureSpec_new = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        int heightMeasureSpec_new = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        mWidgetTitleView.measure(widthMeasureSpec_new, heightMeasureSpec_new);

        if (mDrawableView != null) {
            // The cast requires FrameLayout params. The overlay is centred horizontally and pushed
            // down by the same top padding as the title, so it lines up with the title's top
            // drawable.
            FrameLayout.LayoutParams lp_drawable = (FrameLayout.LayoutParams) mDrawableView.getLayoutParams();
            lp_drawable.gravity = Gravity.CENTER_HORIZONTAL;
            lp_drawable.topMargin = padding;
            Drawable l = mWidgetTitleView.getCompoundDrawables()[1];
            Rect current = l.getBounds();
            int current_size = current.width();
            // MATCH_PARENT in either dimension is replaced by the top drawable's width, so a
            // match_parent overlay becomes an icon-sized square. Explicit sizes are used as given.
            widthMeasureSpec_new = MeasureSpec.makeMeasureSpec(lp_drawable.width == ViewGroup.LayoutParams.MATCH_PARENT ? current_size : lp_drawable.width, MeasureSpec.EXACTLY);
            heightMeasureSpec_new = MeasureSpec.makeMeasureSpec(lp_drawable.height == ViewGroup.LayoutParams.MATCH_PARENT ? current_size : lp_drawable.height, MeasureSpec.EXACTLY);
            mDrawableView.measure(widthMeasureSpec_new, heightMeasureSpec_new);
        }
    }

    /**
     * Inflates R.layout.application into this view, whose first child must be a BubbleTextView. It
     * builds a shortcut whose label is getTitle() and whose intent is MAIN/LAUNCHER aimed at the
     * Launcher class in this context's package.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.application, this);
        mWidgetTitleView = (BubbleTextView) getChildAt(0);

        ShortcutInfo2 info = new ShortcutInfo2();
        info.title = getTitle();
        info.intent = new Intent(Intent.ACTION_MAIN);
        info.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        info.intent.setComponent(new ComponentName(mLauncher, Launcher.class.getName()));
        // The icon is looked up by that intent for the current user through the app-wide icon
        // provider.
        info.iconHolder = IconHolder.fromBitmap(AppContextHolder.getInstance(getContext()).iconProvider.getBitmapForIntent(info.intent, UserHandleCompat.myUserHandle()));

        Bitmap bmp = info.iconHolder.bitmap;
        // With no bitmap the title is not filled and mBitmapIconSize keeps its default of 0.
        if (bmp != null) {
            mWidgetTitleView.applyAppInfoWithSize(info, null, 1);

            mWidgetTitleView.setIconVisible(false);

            // Only the first Rect of the returned array is used. A null there selects the 0.9
            // fallback.
            Rect rect = IconBoundsFinder.getInstance(mLauncher).measureBounds(bmp)[0];
            if (rect != null) {
                float f = 1.0f * rect.width();
                mBitmapIconSize = f / bmp.getWidth();
            } else {
                mBitmapIconSize = 0.9f;
            }
        }
    }

    /**
     * Null by default. init uses it as the shortcut title.
     */
    @Override
    public String getTitle() {
        return null;
    }

    /**
     * When the hide-label preference is true (default false), the label is hidden and its colour
     * is left unchanged. Otherwise the colour comes from PrefHelper.getIconLabelColor.
     */
    public void updateLableColor(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_hide_icon_label", false)) {
            mWidgetTitleView.setTextVisibility(false);
        } else {
            mWidgetTitleView.setTextColor(PrefHelper.getIconLabelColor(context));
        }
    }

    @NonNull
    @Override
    public ResourceHandle prepareDrawDragView() {
        return new DragViewInfo(1);
    }
}

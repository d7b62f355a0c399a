/*
 * Theme preview row whose widget frame shows an icon for the currently selected theme package. On
 * each getView, when a ThemeFragmentHolder is set, it builds an ImageView in the fragment's
 * context, loads either the theme app's own icon or the launcher icon, and puts it into the widget
 * frame of the row last bound by the fragment's customPreference, replacing whatever the frame
 * held.
 */
package com.s22.launcher.setting.sub;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.s22.launcher.setting.fragment.ThemeFragmentHolder;
import com.s22.launcher.setting.fragment.ThemePreFragment;
import com.s22launcher.galaxy.launcher.R;

import app.prefs.PrefHelper;

public class CustomPreference extends Preference {

    /**
     * Optional; while null, getView adds no icon.
     */
    public ThemeFragmentHolder themeHolder;

    /**
     * Row view from the latest onBindView, used by getView to reach the widget frame.
     */
    public View boundView;

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);
        ThemeFragmentHolder holder = themeHolder;
        if (holder != null) {
            ThemePreFragment fragment = holder.fragment;
            ImageView iconView = new ImageView(fragment.mContext);
            String themePackage = PrefHelper.getThemePackageName(fragment.mContext);
            try {
                // built-in themes show the launcher icon, others their own app icon
                if (!TextUtils.equals(themePackage, "com.s22.launcher.androidL")
                        && !TextUtils.equals(themePackage, "com.s22.launcher.androidN_1")
                        && !TextUtils.equals(themePackage, "com.s22.launcher.android.S")
                        && !TextUtils.equals(themePackage, "com.s22.launcher.android.S.unity")
                        && !TextUtils.equals(themePackage, "native")
                        && !TextUtils.equals(themePackage, "com.s22.launcher")) {
                    // getApplicationIcon throws NameNotFoundException for a package that is not
                    // installed; the catch only logs it, and the frame then receives an ImageView
                    // with no image.
                    iconView.setImageDrawable(
                            fragment.mContext.getPackageManager().getApplicationIcon(themePackage));
                } else {
                    iconView.setImageResource(R.mipmap.ic_launcher_home);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The target row belongs to the fragment's customPreference, not necessarily this
            // instance; before its first bind boundView is null and nothing is added.
            CustomPreference preference = fragment.customPreference;
            View preferenceView = preference.boundView;
            if (preferenceView != null) {
                ViewGroup widgetFrame = (ViewGroup) preferenceView.findViewById(android.R.id.widget_frame);
                if (widgetFrame != null) {
                    widgetFrame.setVisibility(View.VISIBLE);
                    // Square icon sized by the preview width dimension; old children are removed
                    // first so repeated getView calls never stack icons.
                    int size = preference.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.icon_list_preference_preview_width);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
                    int childCount = widgetFrame.getChildCount();
                    if (childCount > 0) {
                        widgetFrame.removeViews(0, childCount);
                    }
                    widgetFrame.addView(iconView, params);
                }
            }
        }
        return view;
    }

    @Override
    public final void onBindView(View view) {
        // Kept for getView, which places the icon into this row.
        boundView = view;
        super.onBindView(view);
    }
}

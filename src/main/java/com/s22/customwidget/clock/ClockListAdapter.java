/*
 * Feeds ClockInfo entries into a grid, one cell per entry. Each cell shows the entry's cached
 * view, or a freshly inflated copy of its layout when none is cached, plus an apply icon when the
 * entry is the chosen one. The list is held by reference, so flag changes the caller makes on its
 * entries appear after notifyDataSetChanged, and recycle clears that same list.
 */
package com.s22.customwidget.clock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.s22launcher.galaxy.launcher.R;

import java.util.List;

public class ClockListAdapter extends BaseAdapter {

    private List<ClockInfo> mClockList;
    private LayoutInflater mInflater;
    /**
     * Inflater from the theme package's context; layout ids flagged as app-theme belong to that
     * package and resolve only through it.
     */
    private LayoutInflater mClockInflater;

    public ClockListAdapter(LayoutInflater inflater, List<ClockInfo> clockInfoList, LayoutInflater clockInflater) {
        mClockList = clockInfoList;
        mInflater = inflater;
        mClockInflater = clockInflater;
    }

    @Override
    public int getCount() {
        if (mClockList != null) {
            return mClockList.size();
        }
        return 0;
    }

    @Override
    public ClockInfo getItem(int position) {
        return mClockList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.clock_theme_list_item, parent, false);
        }
        FrameLayout infoLayout = (FrameLayout) convertView.findViewById(R.id.kk_clock_info);
        // A recycled cell still holds the previous entry's clock, so the frame is emptied before
        // the new one is added.
        infoLayout.removeAllViews();
        ClockInfo clockInfo = mClockList.get(position);
        if (clockInfo.mView != null) {
            // A view can have only one parent and addView throws if it already has one; the cached
            // view may still sit in another cell, so it is detached first.
            ViewGroup parentView = (ViewGroup) clockInfo.mView.getParent();
            if (parentView != null) {
                parentView.removeView(clockInfo.mView);
            }
            infoLayout.addView(clockInfo.mView);
        } else {
            if (clockInfo.mIsAppTheme) {
                infoLayout.addView(mClockInflater.inflate(clockInfo.mViewId, null));
            } else {
                infoLayout.addView(mInflater.inflate(clockInfo.mViewId, null));
            }
        }

        if (TextUtils.equals(clockInfo.mKey, ClockSettingActivity.CLOCK_THEME_KEY_DEFAULT_MORE)) {
            convertView.findViewById(R.id.kk_clock_info_view).setBackgroundResource(
                    R.drawable.switcher_launcher_clock_more_selector);
        }

        convertView.setTag(clockInfo.mKey);
        ImageView applyIcon = (ImageView) convertView.findViewById(R.id.kk_clock_apply_icon);
        if (clockInfo.mIsApply) {
            applyIcon.setVisibility(View.VISIBLE);
            applyIcon.setImageResource(R.drawable.theme_apply_icon);
        } else {
            applyIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Resets every entry and clears the list in place; since the activity passes its own list,
     * this also empties the activity's copy.
     */
    public void recycle() {
        mInflater = null;
        mClockInflater = null;
        if (mClockList != null) {
            for (ClockInfo info : mClockList) {
                info.recycle();
            }
            mClockList.clear();
            mClockList = null;
        }
    }

    public void resetClockList(List<ClockInfo> list) {
        mClockList = list;
        notifyDataSetChanged();
    }
}

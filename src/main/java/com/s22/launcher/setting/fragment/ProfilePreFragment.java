/*
 * Base for the profile-backed settings fragments. It loads the AppGridConfig that the desktop and
 * folder grid dialogs write into, keeps list dividers at one pixel, and reports pause and resume
 * to MobclickAgent. onCreate reuses the profile held by AppContextHolder's profile manager when
 * one exists. Otherwise it builds one from the display's real size and metrics. It also replaces
 * the mContext set by the base onCreate with the application context.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.launcher.util.LauncherUtils;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.AppGridConfig;
import com.s22.launcher.ItemFilter2;
import com.umeng.analytics.MobclickAgent;

/**
 * This fragment shows the launcher preferences.
 */
public class ProfilePreFragment extends BasePreFragment {


    /**
     * Set in onCreate from LauncherUtils.isDeviceSupported, and false until then.
     */
    protected boolean isCharge;
    /**
     * Shared with subclasses and dialog listeners, which write grid sizes into it. It is null
     * until onCreate runs.
     */
    protected AppGridConfig mProfile;

    public ProfilePreFragment() {
        // Calls the BasePreFragment(int) constructor, whose argument has no effect.
        super(0);
        isCharge = false;
        mProfile = null;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCharge = LauncherUtils.isDeviceSupported(getActivity());
        AppContextHolder holder = AppContextHolder.getInstance(getActivity());
        // The manager is used only when it already holds a profile; otherwise a fresh profile is
        // created below.
        AppContextHolder.ProfileManager itemfilter = holder.profileManager.profile != null ? holder.profileManager : null;
        // Replaces the activity set by the base onCreate with the application context, which is
        // also what createProfile receives.
        mContext = getActivity().getApplicationContext();

        if (itemfilter != null) {
            mProfile = itemfilter.profile;
        } else {
            Point realSize = new Point();
            Point minSize = new Point();
            Point maxSize = new Point();
            // With min set to 1 by 1 and max to 1000 by 1000, the Math.min calls pass 1 and 1000
            // to createProfile.
            minSize.x = 1;
            minSize.y = 1;
            maxSize.x = 1000;
            maxSize.y = 1000;
            Display display = getActivity().getWindowManager().getDefaultDisplay();

            // The real size has to be queried using getRealSize, NOT from getSize(), getWidth() or any other methods. Otherwise the system navigation bar won't be taken into account.
            display.getRealSize(realSize);

            DisplayMetrics outMetrics = new DisplayMetrics();
            // getMetrics reports the app area, while getRealSize reports the full screen. Passing
            // both pairs gives createProfile each measure.
            display.getMetrics(outMetrics);
            mProfile = holder.createProfile(
                    mContext,
                    Math.min(minSize.x, minSize.y),
                    Math.min(maxSize.x, maxSize.y),
                    realSize.x,
                    realSize.y,
                    outMetrics.widthPixels,
                    outMetrics.heightPixels,
                    false);
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is the shared list layout. The divider height is set here and set again in
        // onResume.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        //set listview has divider
        if (rootView != null) {
            ListView list = (ListView) rootView.findViewById(android.R.id.list);
            if (list != null) {
                list.setDividerHeight(1);
            }
        }


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        //set listview has divider
        View rootView = getView();
        // getView() is null when no view was created, so both the view and the list are checked
        // before use.
        if (rootView != null) {
            ListView list = (ListView) rootView.findViewById(android.R.id.list);
            if (list != null) {
                list.setDividerHeight(1);
            }
        }
    }
}

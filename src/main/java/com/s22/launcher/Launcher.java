package com.s22.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.s22launcher.galaxy.launcher.R;

/**
 * The home screen activity: the start of the program.
 */
public class Launcher extends Activity implements MarkerInterface {

    public FrameLayout launcherView;
    public boolean contentViewSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcherView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.launcher, null);
        setContentView(launcherView);
        contentViewSet = true;
    }

    /**
     * The chosen phone and messaging apps, each a ';'-separated component string (package first);
     * the notification listener credits system phone and SMS notifications to them.
     */
    public static String primaryPhoneApp;
    public static String secondaryPhoneApp;
    public static String primarySmsApp;
    public static String secondarySmsApp;

    /** The wallpaper drawable last taken for blurred backgrounds; null until one is taken. */
    public static android.graphics.drawable.BitmapDrawable cachedDrawable;
}

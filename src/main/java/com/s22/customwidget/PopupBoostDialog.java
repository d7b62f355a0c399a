/*
 * Shows a themed popup dialog with a progress circle and a message, and plays its entry animation
 * once the window is attached. startBoost is the entry point: it stores the sweep angle and
 * message in fields before show(), because show() runs onCreate, which inflates the layout and
 * sets the message text. After that, attaching the window pushes the angle into the circle and
 * scales the root view. onCreate caches the view references that onAttachedToWindow later reads.
 * The circle's startCleared animation is triggered on attach and again on every focus change.
 */
package com.s22.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.s22launcher.galaxy.launcher.R;

public class PopupBoostDialog extends Dialog implements DialogInterface.OnDismissListener {

    private View mAdGuideContainer;
    private ViewGroup mRootView, mContainerView;
    private RelativeLayout mClearAdTitle;
    private View mLoadingContainer;
    private ClearAdCircle mClearAdCircle;
    /**
     * Initial arc angle for the circle, copied into it in onAttachedToWindow; 270 applies unless
     * startBoost sets another value.
     */
    protected float sweepAngle = 270;
    protected String mMessage = "";
    long createMillis;

    public PopupBoostDialog(@NonNull Context context) {
        super(context);
    }

    public PopupBoostDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Both fields must be set before show(), since onCreate and onAttachedToWindow read them
     * during the show() call.
     */
    public static void startBoost(Activity ctx, String message, float angle) {

        PopupBoostDialog dialog = new PopupBoostDialog(ctx, R.style.HoloLightAlertDialog);
        dialog.sweepAngle = angle;
        dialog.mMessage = message;
        dialog.show();
    }

    public PopupBoostDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onAttachedToWindow() {
        Resources res = getContext().getResources();
        // The circle is looked up by id in onCreate and may be absent from the layout, so each use
        // checks for null.
        if (mClearAdCircle != null) {
            mClearAdCircle.setCurrentSweepAngle(sweepAngle);
        }
        mContainerView.setBackgroundColor(Color.TRANSPARENT);
        // The title background is reapplied on every attach, replacing whatever the layout
        // declared.
        Drawable titleBg = res.getDrawable(R.drawable.clear_ad_title_bg);
        if (mClearAdTitle != null) {
            mClearAdTitle.setBackground(titleBg);
        }
        if (mClearAdCircle != null) {
            mClearAdCircle.startCleared();
        }
        // Animates the root view's scale back to 1 over 450 ms; if the view is already at full
        // scale, nothing visibly changes.
        mRootView.animate().scaleX(1f).scaleY(1f).setDuration(450).start();
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getContext();
        Resources res = getContext().getResources();
        // The layout must be inflated before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.clear_loading_ad);
        mRootView = (ViewGroup) findViewById(R.id.root_layout);
        mContainerView = (ViewGroup) mRootView.findViewById(com.google.android.material.R.id.container);
        mAdGuideContainer = mRootView.findViewById(R.id.guide_container);
        mClearAdTitle = (RelativeLayout) findViewById(R.id.clear_circle_container);
        TextView message = (TextView) findViewById(R.id.clean_circle_message);
        mClearAdCircle = (ClearAdCircle) findViewById(R.id.clear_circle_icon);

        if (mClearAdCircle != null) {
            mClearAdCircle.setCenterTextColor(res.getColor(R.color.text_gary_color));
        }

        if (message != null) {
            message.setText(mMessage);
        }
        // Records the time the dialog was created, in milliseconds since the epoch.
        createMillis = System.currentTimeMillis();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Darkens the content behind the dialog to 90 percent dim.
            dialogWindow.setDimAmount(.9f);
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                // transparent window background, half the side padding, root view without side margins
                decorView.setBackgroundDrawable(new ColorDrawable(0));
                // Integer halving rounds down, so a side padding of 33 becomes 16, and a padding
                // of 0 stays 0.
                decorView.setPadding(decorView.getPaddingLeft() / 2, decorView.getPaddingTop(),
                        decorView.getPaddingRight() / 2, decorView.getBottom());
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
                if (margins != null) {
                    margins.leftMargin = 0;
                    margins.rightMargin = 0;
                    mRootView.setLayoutParams(margins);
                }
            }
        }
        // Registers the dialog itself, so its own onDismiss is called when the dialog closes.
        setOnDismissListener((DialogInterface.OnDismissListener) this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Restarts the circle's cleared animation whenever focus changes, on both gain and loss.
        if (mClearAdCircle != null) {
            mClearAdCircle.startCleared();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}

// Stand-in for the Taboola news SDK's web view (com.cyratra.android), not the real library: a plain WebView with the unit's flags.
package com.cyratra.android;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.cyratra.android.listeners.TBLClassicListener;

public class TBLWebView extends WebView {

    private Boolean mProgressBarEnabled;
    private boolean mOnline;
    private boolean mEnableHorizontalScroll;
    private boolean mShouldInterceptScroll;
    private TBLClassicListener mClassicListener;

    public TBLWebView(Context context, TBLClassicUnit unit) {
        super(context);
    }

    public Boolean getProgressBarEnabled() {
        return mProgressBarEnabled;
    }

    public void setProgressBarEnabled(Boolean enabled) {
        mProgressBarEnabled = enabled;
    }

    public boolean isOnline() {
        return mOnline;
    }

    public void setOnline(boolean online) {
        mOnline = online;
    }

    public boolean isEnableHorizontalScroll() {
        return mEnableHorizontalScroll;
    }

    public void setEnableHorizontalScroll(boolean enable) {
        mEnableHorizontalScroll = enable;
    }

    public boolean isShouldInterceptScroll() {
        return mShouldInterceptScroll;
    }

    public void setShouldInterceptScroll(boolean intercept) {
        mShouldInterceptScroll = intercept;
    }

    public void setTBLClassicListener(TBLClassicListener listener) {
        mClassicListener = listener;
    }

    public boolean isScrolledToTop() {
        return getScrollY() == 0;
    }

    public View getScrollviewParent() {
        return null;
    }

    public void clear() {
        stopLoading();
    }
}

// Stand-in for the Taboola news SDK's web unit (com.cyratra.android), not the real library: keeps its settings; no script bridge, so content updates end as render failures.
package com.cyratra.android.tblweb;

import com.cyratra.android.TBLWebView;
import com.cyratra.android.listeners.TBLWebListener;

import java.util.HashMap;

public class TBLWebUnit {

    private final TBLWebView mWebView;
    private final TBLWebListener mListener;
    private final TBLWebViewManager mWebViewManager = new TBLWebViewManager();
    private String mPlacement;
    private String mViewId;
    private String mUserId;
    private String mTag;
    private HashMap<String, String> mExtraProperties;

    public TBLWebUnit(TBLWebView webView, TBLWebListener listener) {
        mWebView = webView;
        mListener = listener;
    }

    public TBLWebViewManager getWebViewManager() {
        return mWebViewManager;
    }

    public void setPlacement(String placement) {
        mPlacement = placement;
    }

    public void setViewId(String viewId) {
        mViewId = viewId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setUnitExtraProperties(HashMap<String, String> properties) {
        mExtraProperties = properties;
    }

    public void updateContent() {
        if (mListener != null) {
            mListener.onRenderFailed(mPlacement, "no content service");
        }
    }

    public void updatePassedAction(int action, String data) {
    }

    public void notifyUpdateHeight() {
    }

    public void scrollToTop() {
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
        }
    }

    public void showProgressBar() {
    }

    public void clear() {
    }
}

// Stand-in for the Taboola news SDK's scroll listener holder (com.cyratra.android), not the real library: adds and removes listeners on the web view's tree observer.
package com.cyratra.android;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class TBLOnScrollChangedListenerImpl {

    private WeakReference<TBLWebView> mWebView;

    public TBLOnScrollChangedListenerImpl(TBLWebView webView) {
        mWebView = new WeakReference<>(webView);
    }

    public void addListener(ViewTreeObserver.OnScrollChangedListener listener) {
        TBLWebView webView = mWebView.get();
        if (webView != null && listener != null) {
            webView.getViewTreeObserver().addOnScrollChangedListener(listener);
        }
    }

    public void removeListener(ViewTreeObserver.OnScrollChangedListener listener) {
        TBLWebView webView = mWebView.get();
        if (webView != null && listener != null) {
            webView.getViewTreeObserver().removeOnScrollChangedListener(listener);
        }
    }

    public void clearReference() {
        mWebView.clear();
    }
}

/*
 * Shows one bundled HTML page from the app's assets in a WebView, picked by an integer intent
 * extra, with the window title bar optionally removed. onCreate sets up the WebView, sets the
 * page's title and loads the page; the Back key then moves through the WebView's history before it
 * falls through to the activity. onDestroy releases the WebView, and onPause and onResume forward
 * the lifecycle to MobclickAgent.
 */
package com.s22.launcher.util;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import app.iconpack2.HelpWebViewClient;

import com.s22.launcher.BaseCompatActivity;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends BaseCompatActivity {

    public WebView webView = null;
    public ProgressDialog progressDialog;
    public final HelpWebViewClient webViewClient = new HelpWebViewClient(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The default 101 keeps the title bar, so only callers that pass 100 hide it.
        final int titleType = getIntent().getIntExtra("show_or_hide_title", 101);
        if (titleType == 100) {
            // The window feature has to be requested before setContentView adds content, which is
            // why this runs ahead of the layout being set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_view);
        webView = findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(this.webViewClient);
        // The default 201 shows the help page, which sets no title of its own, so the activity
        // keeps its usual title.
        final int helpWebViewSwitch = getIntent().getIntExtra("switch_webview_select", 201);
        String aimUri = null;
        switch (helpWebViewSwitch) {
            case 201:
                aimUri = "file:///android_asset/help.html";
                break;
            case 202:
                setTitle(R.string.about);
                aimUri = "file:///android_asset/about.html";
                break;
            case 205:
                setTitle(R.string.pref_privacy_policy);
                aimUri = "file:///android_asset/privacy.html";
                break;
            case 206:
                setTitle(R.string.pref_terms_of_service);
                aimUri = "file:///android_asset/terms.html";
                break;
        }
        webView.loadUrl(aimUri);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check together with the reset below means the WebView is destroyed at most
        // once.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key steps back through page history before closing the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

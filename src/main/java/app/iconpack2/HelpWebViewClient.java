/*
 * Shows a spinner on the help activity while a page loads and falls back to cached content when
 * loading fails. The dialog is created once, kept on the activity and reused across loads.
 */
package app.iconpack2;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s22.launcher.util.HelpActivity;

public final class HelpWebViewClient extends WebViewClient {
	public final HelpActivity helpActivity;

	public HelpWebViewClient(HelpActivity helpActivity) {
		this.helpActivity = helpActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (helpActivity.progressDialog != null) {
			if (helpActivity.progressDialog.isShowing()) {
				helpActivity.progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Skipping non-default modes means the cache reload started by onReceivedError shows no
		// spinner.
		if (view.getSettings().getCacheMode() != WebSettings.LOAD_DEFAULT) {
			return;
		}
		if (helpActivity.progressDialog == null) {
			helpActivity.progressDialog = new ProgressDialog(helpActivity);
			helpActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			helpActivity.progressDialog.setMessage("loading…");
			helpActivity.progressDialog.setCancelable(true);
		}
		helpActivity.progressDialog.show();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only a failure in default mode retries; after the switch, later errors just dismiss the
		// dialog, so a failing page is retried once.
		if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
			view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			view.loadUrl(failingUrl);
		}

		if (helpActivity.progressDialog != null) {
			if (helpActivity.progressDialog.isShowing()) {
				helpActivity.progressDialog.dismiss();
			}
		}
	}
}

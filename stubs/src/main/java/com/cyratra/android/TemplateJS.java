// Stand-in for the Taboola news SDK's online template (com.cyratra.android), not the real library: builds the template address from the unit's fields.
package com.cyratra.android;

import android.net.Uri;

public class TemplateJS {

    public String getUrl(String pageType, String pageId, String publisher, String targetType, String widgetStyle,
            String viewId, String pageUrl, String placement, String mode, Boolean progressBarEnabled,
            String progressBarColor, float progressBarDuration) {
        return new Uri.Builder().scheme("https").authority("news.example").path("mobile-sdk/init/")
                .appendQueryParameter("publisher", publisher)
                .appendQueryParameter("pageType", pageType)
                .appendQueryParameter("pageId", pageId)
                .appendQueryParameter("targetType", targetType)
                .appendQueryParameter("style", widgetStyle)
                .appendQueryParameter("viewId", viewId)
                .appendQueryParameter("url", pageUrl)
                .appendQueryParameter("placement", placement)
                .appendQueryParameter("mode", mode)
                .build().toString();
    }
}

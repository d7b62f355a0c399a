// Stand-in for the ad SDK's app-recommend screen (com.da.config), not the real library: nothing opens it.
package com.da.config.activity;

import android.app.Activity;

import app.recommend.RecommendApp;
import com.da.config.view.MediaView;

public class AppRecommendActivity extends Activity {
    /** The recommended app the screen shows. */
    public RecommendApp recommendApp;
    /** Shows the recommended app's big image, GIF or video. */
    public MediaView mediaView;
}

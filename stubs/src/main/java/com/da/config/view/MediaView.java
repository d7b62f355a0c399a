// Stand-in for the ad SDK's media view (com.da.config), not the real library: a GIF shows as a still image.
package com.da.config.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;

public class MediaView extends FrameLayout {
    private final ImageView imageView;
    public final VideoView videoView;

    public MediaView(Context context) {
        super(context);
        imageView = new ImageView(context);
        videoView = new VideoView(context);
        videoView.setVisibility(GONE);
        addView(imageView);
        addView(videoView);
    }

    public void showImage(File file) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    public void showGif(File file) {
        showImage(file);
    }
}

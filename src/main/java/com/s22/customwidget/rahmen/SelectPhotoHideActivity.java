package com.s22.customwidget.rahmen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

/**
 * The invisible step between a tap on a photo frame widget and the crop screen: lets the user pick
 * a photo, then opens CropPhotoActivity on it for the same widget. Nothing picked closes it.
 */
public class SelectPhotoHideActivity extends Activity {
    private static final int REQUEST_PICK_PHOTO = 1;

    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the extra is missing; the value is passed on to the crop screen unchanged.
        widgetId = getIntent().getIntExtra(FrameRahmenWidgetView.EXTRA_WIDGET_ID, 0);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        try {
            startActivityForResult(pick, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel, a failed pick or a result without a URI skip the crop.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent crop = new Intent(this, CropPhotoActivity.class);
            crop.setData(data.getData());
            crop.putExtra(FrameRahmenWidgetView.EXTRA_WIDGET_ID, widgetId);
            startActivity(crop);
        }
        // Finishes in every case, so this step never stays behind the crop screen.
        finish();
    }
}

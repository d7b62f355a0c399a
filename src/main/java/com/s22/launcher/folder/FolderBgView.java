/*
 * Frame holding a folder's background help area, whose container and text view are found after
 * inflation and whose opacity setHelpVisible switches between fully shown and hidden. Calls to
 * setHelpVisible must follow onFinishInflate.
 */
package com.s22.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

public class FolderBgView extends FrameLayout {

    /**
     * Null until onFinishInflate binds it from the inflated children.
     */
    public LinearLayout helpContainer;
    public TextView helpText;

    public FolderBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void setHelpVisible(int duration,boolean visible,boolean needAnim) {
        float alpha = visible ? 1f : 0f;
        //Default 300
        if (duration<=0){
            duration=300;
        }

        // Without animation the alpha changes at once and the duration is ignored.
        if (needAnim)
            helpContainer.animate().alpha(alpha).setDuration(duration).start();
        else {
            helpContainer.setAlpha(alpha);
        }
    }

    public FolderBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        helpContainer = (LinearLayout) findViewById(R.id.folder_bg_help_container);
        helpText = (TextView) findViewById(R.id.folder_bg_help_text);
    }
}

/*
 * Picks the two colors for themed icons from system palette resources, by whether the
 * configuration is in night mode.
 */
package app.loadingicon;

import android.content.Context;
import android.content.res.Resources;

import com.s22launcher.galaxy.launcher.R;

public abstract class ThemeColors extends FastBitmapDrawable {
    protected ThemeColors() {
        super(null, 0, false);
    }

    // returns {background, foreground} for the current night mode
    public static int[] getThemedColors(Context ctx) {
        Resources res = ctx.getResources();
        int[] colors = new int[2];
        // The 0x30 mask keeps only the night-mode bits of uiMode; 32 means night mode is on.
        int uiMode = res.getConfiguration().uiMode & 0x30;
        
        if (uiMode == 32) {
            int selectedShadeId = R.color.system_neutral1_800;
            colors[0] = res.getColor(selectedShadeId);
            int unselectedShadeId = R.color.system_accent1_100;
            colors[1] = res.getColor(unselectedShadeId);
        } else {
            int selectedShadeId = R.color.system_accent1_100;
            colors[0] = res.getColor(selectedShadeId);
            int unselectedShadeId = R.color.system_neutral2_700;
            colors[1] = res.getColor(unselectedShadeId);
        }
        return colors;
    }
}

/*
 * Builds the Cancel and OK buttons for a launcher dialog, giving both the same background,
 * centered 14-size text and wrap_content sizing. Cancel clicks go to a ClickRouter that holds this
 * helper, while the OK button uses the listener the caller passes in. Margins are converted from
 * dp to pixels with the launcher's display density.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.collections.Deadline;

import app.sidebar.ClickRouter;

import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;

public final class DialogButtonHelper {
    public Button cancelButton;
    public LinearLayout.LayoutParams cancelLayoutParams;
    public AlertDialog dialog;
    public int dialogHeight;
    public int dialogWidth;
    public Button okButton;

    public final Launcher launcher;
    public Deadline callbacks;
    public boolean autoDismiss = true;

    public boolean dismissed = false;

    public DialogButtonHelper(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 2 dp at density
     * 2.75 gives 5.5, plus 0.5 is 6.0, which becomes 6.
     */
    public final int dpToPx(float f) {
        return (int) ((f * this.launcher.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public final void createCancelButton() {
        this.cancelButton = new Button(this.launcher);
        // -2 is wrap_content in both dimensions. The params are kept in cancelLayoutParams after
        // being applied.
        this.cancelLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        this.cancelButton.setLayoutParams(this.cancelLayoutParams);
        this.cancelButton.setBackgroundResource(R.drawable.button);
        this.cancelButton.setText(com.ironsource.sdk.mediation.R.string.cancel);
        // Black at alpha 222, about 87% opacity.
        this.cancelButton.setTextColor(Color.argb(222, 0, 0, 0));
        this.cancelButton.setTextSize(14.0f);
        // 17 is Gravity.CENTER.
        this.cancelButton.setGravity(17);
        this.cancelButton.setOnClickListener(new ClickRouter(this, 15));
    }

    public final void createOkButton(View.OnClickListener onClickListener) {
        this.okButton = new Button(this.launcher);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        this.okButton.setLayoutParams(layoutParams);
        this.okButton.setBackgroundResource(R.drawable.button);
        // Fully opaque blue text, unlike the translucent black used on Cancel.
        this.okButton.setTextColor(Color.argb(255, 35, 159, 242));
        this.okButton.setText(com.ironsource.sdk.mediation.R.string.ok);
        this.okButton.setGravity(17);
        this.okButton.setTextSize(14.0f);
        // Replaces the params set earlier with margined ones: 2 dp left, none on top, 12 dp right
        // and 9 dp bottom.
        ViewGroup.MarginLayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.setMargins(dpToPx(2.0f), 0, dpToPx(12.0f), dpToPx(9.0f));
        this.okButton.setLayoutParams(layoutParams2);
        this.okButton.setOnClickListener(onClickListener);
    }
}

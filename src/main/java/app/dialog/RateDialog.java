/*
 * Builds a rate prompt dialog from a caller-supplied layout and routes its two buttons through
 * RateDialogClickListener. Callers set rateListener and laterListener to react to the clicks.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

public final class RateDialog extends Dialog {
	public View.OnClickListener rateListener;
	public View.OnClickListener laterListener;
	public final View rateButton;

	public RateDialog(Context context, int layout) {
		super(context, R.style.HoloLightAlertDialog);

		// The layout must contain views with the ids rate and latter; otherwise findViewById
		// returns null and setting the click listeners below throws.
		setContentView(layout);
		LinearLayout layoutBg = (LinearLayout) findViewById(R.id.rate_background);
		rateButton = findViewById(R.id.rate);
		TextView laterButton = (TextView) findViewById(R.id.latter);
		TextView rateTitle = (TextView) findViewById(R.id.rate_title);
		TextView rateMsg = (TextView) findViewById(R.id.rate_msg);

		View latterButton = (TextView) findViewById(R.id.latter);
		// Action 0 only forwards to rateListener; action 1 forwards to laterListener and then
		// dismisses the dialog.
		rateButton.setOnClickListener(new RateDialogClickListener(this, 0));
		latterButton.setOnClickListener(new RateDialogClickListener(this, 1));
	}
}

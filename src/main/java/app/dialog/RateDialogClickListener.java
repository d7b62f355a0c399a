/*
 * Click handler shared by both rate dialog buttons; the action code chooses the path, 0 for rate
 * and any other value for later.
 */
package app.dialog;

import android.view.View;

public final class RateDialogClickListener implements View.OnClickListener {
	public final RateDialog dialog;

	public RateDialogClickListener(RateDialog owner, int action) {
		this.action = action;
		this.dialog = owner;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
		case 0:
			onRateClick(v);
			break;

		default:
			onLaterClick(v);
			break;
		}
	}

	private void onRateClick(View v) {
		RateDialog rateDialog = dialog;
		// The rate path never dismisses the dialog; rateListener must do that if needed.
		if (rateDialog.rateListener != null) {
			rateDialog.rateListener.onClick(v);
		}
	}

	private void onLaterClick(View v) {
		RateDialog rateDialog = dialog;
		if (rateDialog.laterListener != null) {
			rateDialog.laterListener.onClick(v);
		}
		// The dialog is dismissed even when no later listener is set.
		rateDialog.dismiss();
	}

	public final int action;
}

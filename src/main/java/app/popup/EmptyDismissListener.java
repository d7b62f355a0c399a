/*
 * Popup dismiss listener whose callback does nothing.
 */
package app.popup;

import android.widget.PopupWindow;

public final class EmptyDismissListener implements PopupWindow.OnDismissListener {
	public EmptyDismissListener() {
	}

	@Override
	public void onDismiss() {
	}
}

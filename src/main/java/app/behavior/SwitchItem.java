/*
 * Base type for items bound to an Activity or a View, holding an integer state and two untyped
 * slots. Most hooks are empty or return null or false for subclasses to override. The Activity
 * constructor leaves dragState null, while the View constructor creates a ScrollState.
 * checkWriteSettingsPermission reports whether system settings may be written and shows a dialog
 * when they may not.
 */
package app.behavior;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.OverScroller;

import app.prime.DialogActionListener;

import app.scroll.ScrollState;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.s22.switchwidget.SwitchViewImageView;
import com.s22launcher.galaxy.launcher.R;

public abstract class SwitchItem {
	public int state;
	public final KeyEvent.Callback view;
	public Object dragState;
	public Object title;

	{
		// Runs before either constructor body, so the View constructor then overwrites this 0 with
		// its argument.
		this.state = 0;
	}

	public SwitchItem(final Activity view) {
		this.view = view;
	}

	public boolean checkWriteSettingsPermission() {
		// Below API 23 the permission is not checked at runtime, and true is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Activity activity = (Activity) view;
			// A null activity also falls through to true.
			if (activity != null) {
				boolean canWrite = Settings.System.canWrite(activity);
				// Shows a dialog whose positive button goes to DialogActionListener with code 7,
				// and returns false at once without waiting for the user.
				if (!canWrite) {
					MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.LibTheme_MD_Dialog);
					builder.setTitle(R.string.notice).setMessage(R.string.request_write_setting_permission).setPositiveButton(R.string.go_to_set, new DialogActionListener(this, 7));
					builder.show();
				}
				return canWrite;
			}
		}
		return true;
	}

	public SwitchItem(final int state, final View view) {
		this.state = state;
		this.view = view;
		this.dragState = new ScrollState();
	}

	/**
	 * Returns null here; subclasses override it.
	 */
	public ScrollState createScroller(final int x, final int duration) {
		return null;
	}

	public String getName() {
		return null;
	}

	public void bindSwitch(final SwitchViewImageView imageView) {
	}

	public boolean onSwipe(final float offset, final int position) {
		return false;
	}

	public void stop() {
	}

	public void scrollStep(final OverScroller scroller, final int x, final int y) {
	}

	public void scrollFling(final OverScroller scroller, final int x, final int y) {
	}

	public void reset() {
	}
}

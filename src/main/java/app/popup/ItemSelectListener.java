/*
 * List item click handler with two modes chosen by action. Mode 0 treats the owner as a
 * SpinnerPopup and updates its spinner's selection; any other value treats the owner as a
 * MaterialListPreference. Both paths close their popup or dialog after handling the click.
 */
package app.popup;

import android.content.DialogInterface;
import android.preference.ListPreference;
import android.view.View;
import android.widget.AdapterView;

import com.s22.launcher.setting.sub.MaterialListPreference;
import com.s22.launcher.widget.SimpleSpinner;

import java.lang.reflect.Field;

public final class ItemSelectListener implements AdapterView.OnItemClickListener {
	public final Object owner;

	public ItemSelectListener(Object owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (action) {
		case 0:
			onSpinnerClick(parent, view, position, id);
			break;
		default:
			onListClick(parent, view, position, id);
			break;
		}
	}

	private void onSpinnerClick(AdapterView parent, View view, int position, long id) {
		SpinnerPopup spinnerPopup = (SpinnerPopup) owner;
		SimpleSpinner spinner = spinnerPopup.spinner;
		// The new position is stored, then layout and redraw are requested so the spinner shows
		// the chosen entry.
		spinner.selectedPosition = position;
		spinner.requestLayout();
		spinner.invalidate();

		spinner = spinnerPopup.spinner;
		SelectionListener clickHandler = spinner.itemClickHandler;
		if (clickHandler != null) {
			// The handler is told only when both the handler and the adapter exist; the item is
			// cast to LabelEntry, so the adapter must be in label mode.
			MultiSourceAdapter adapter = spinner.adapter;
			if (adapter != null) {
				clickHandler.onSelected((LabelEntry) adapter.getItem(position));
			}
		}

		spinnerPopup.dismiss();
	}

	private void onListClick(AdapterView parent, View view, int position, long id) {
		MaterialListPreference preference = (MaterialListPreference) owner;
		// Records a positive-button press on the preference; the chosen index is then written
		// below, before the dialog is dismissed.
		preference.onClick(null, DialogInterface.BUTTON_POSITIVE);
		if (position >= 0 && preference.getEntryValues() != null) {
			try {
				// Writes the framework's private clicked-index field by reflection. If that fails,
				// the trace is printed and the dialog still closes. Negative positions or null
				// entry values skip the write entirely.
				Field f = ListPreference.class.getDeclaredField("mClickedDialogEntryIndex");
				f.setAccessible(true);
				f.set(preference, position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		preference.dialog.dismiss();
	}

	public final int action;
}

/*
 * Records a row's checkbox state into the owning CornerAdapter's checked array at the position
 * captured when the listener was created, so the array reflects user edits until it is saved.
 */
package corner.overlay;

import android.widget.CompoundButton;

public final class CornerCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CornerAdapter adapter;
    public final int position;

    public CornerCheckListener(CornerAdapter cornerAdapter, int i) {
        this.adapter = cornerAdapter;
        this.position = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.adapter.checked[this.position] = Boolean.valueOf(z);
    }
}

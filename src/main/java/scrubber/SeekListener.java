/*
 * A progress value is a stop index. When indexList.extra is a SectionList, the stop's IndexItem
 * gives the section index; otherwise progress is the section index itself. The section's label is
 * looked up in indexMap to get the position of its first app.
 */
package scrubber;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.view.BaseRecyclerViewScrubber;

/**
 * Moves the app list to the section under the scrubber's thumb: the list scrolls to the section's
 * first app, the pager snaps to the page holding it. The section letter shows in the indicator
 * while the thumb is held.
 */
public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BaseRecyclerViewScrubber scrubber;

    public SeekListener(BaseRecyclerViewScrubber scrubber) {
        this.scrubber = scrubber;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BaseRecyclerViewScrubber s = scrubber;
        // Progress outside the stop list, or a missing list, is ignored.
        if (s.indexList == null || progress < 0 || progress >= s.indexList.size()) {
            return;
        }
        SectionList sections = (SectionList) s.indexList.extra;
        int section = sections != null ? ((IndexItem) sections.get(progress)).index : progress;
        if (section < 0 || section >= s.labels.length) {
            return;
        }
        String label = s.labels[section];
        Integer first = (Integer) s.indexMap.get(label);
        if (s.label != null) {
            s.label.setText(label);
        }
        // The stop is highlighted and the label updated even when the section has no first
        // position.
        s.highlightRange(progress, progress);
        if (first == null) {
            return;
        }
        RecyclerView list = s.recyclerView;
        // A linear list scrolls the first app to the top. Otherwise the page is first / pageSize,
        // so with 20 apps per page, position 45 snaps to page 2.
        if (list != null && list.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(first, 0);
        } else if (s.pagedView != null && s.pageSize > 0) {
            s.pagedView.snapToPage(first / s.pageSize);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (scrubber.label != null) {
            scrubber.label.setVisibility(View.VISIBLE);
        }
        // The current progress is replayed so the label shows the right letter as soon as the
        // thumb is touched.
        onProgressChanged(seekBar, seekBar.getProgress(), true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (scrubber.label != null) {
            scrubber.label.setVisibility(View.INVISIBLE);
        }
    }
}

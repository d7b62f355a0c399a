/*
 * While the app list scrolls, finds the section letters of the first and last visible rows and
 * highlights that range on the activity's ruler view. It redraws only when the range changes. A
 * row's letter is the sectionIndex key whose value is the nearest section start at or above that
 * row.
 */
package app.select.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.select.view.RulerView;

import java.util.Set;

/**
 * 滑动列表时 根据可见item判断字母高亮
 */
public final class RulerScrollListener extends RecyclerView.OnScrollListener {
    public final ChoseAppsActivity activity;

    public RulerScrollListener(ChoseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 通过循环判断item是否属于section 再计算高亮
        // 从上往下判断first
        int firstVisibleItemPosition = 0;
        // getChildAt(0) is the topmost attached child. With no children, both positions stay 0.
        View v = recyclerView.getChildAt(0);
        if (v != null) {
            firstVisibleItemPosition = recyclerView.getChildLayoutPosition(v);
        }
        // 从下往上判断last
        int lastVisibleItemPosition = firstVisibleItemPosition;
        v = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        if (v != null) {
            lastVisibleItemPosition = recyclerView.getChildLayoutPosition(v);
        }

        // "1" is kept as the letter when no section start is found at or above a row.
        String firstLetter = "1";
        String lastLetter = "1";

        ChoseAppsActivity mainActivity = this.activity;
        // Walks upward from the first visible row until it reaches a section start. If several
        // keys map to that position, the last one iterated wins. Example: with sectionIndex {A:0,
        // B:4} and first row 6, the walk stops at 4 and picks B.
        for (int i = firstVisibleItemPosition; i >= 0; i--) {
            if (mainActivity.sectionIndex.containsValue(i)) {
                for (String s : (Set<String>) mainActivity.sectionIndex.keySet()) {
                    if (((Integer) mainActivity.sectionIndex.get(s)).intValue() == i) {
                        firstLetter = s;
                    }
                }
                break;
            }
        }

        for (int i = lastVisibleItemPosition; i >= 0; i--) {
            if (mainActivity.sectionIndex.containsValue(i)) {
                for (String s : (Set<String>) mainActivity.sectionIndex.keySet()) {
                    if (((Integer) mainActivity.sectionIndex.get(s)).intValue() == i) {
                        lastLetter = s;
                    }
                }
                break;
            }
        }
        RulerView rulerView = mainActivity.rulerView;
        int first = rulerView.letters.indexOf(firstLetter.toUpperCase());
        int last = rulerView.letters.indexOf(lastLetter.toUpperCase());
        if (first != rulerView.firstHighlight || last != rulerView.lastHighlight) {
            // A letter that is not in the ruler's letters falls back to index 1.
            rulerView.firstHighlight = first == -1 ? 1 : first;
            rulerView.lastHighlight = last == -1 ? 1 : last;
            rulerView.invalidate();
        }
    }

}

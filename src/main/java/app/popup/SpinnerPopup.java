/*
 * Modal drop-down list tied to a spinner widget, which sizes itself from the spinner's
 * dropDownWidth before showing. For -2 (wrap content), show measures the items near the current
 * selection and uses the wider of two values: the widest item plus background padding, or the
 * spinner's inner width. For -1 (match parent) it uses the inner width, and any other value is
 * used as it is. After the platform shows the popup, the list is put in single-choice mode and the
 * spinner's selection is applied again, so selectedPosition and adapter must be set before show is
 * called.
 */
package app.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;

import com.s22.launcher.widget.SimpleSpinner;

public final class SpinnerPopup extends ListPopupWindow{
    public final SimpleSpinner spinner;

    public SpinnerPopup(SimpleSpinner spinner, Context context, AttributeSet attributeSet, int i) {
        // The default style attribute is passed as 0, and the last argument is passed on as the
        // style resource.
        super(context, attributeSet, 0, i);
        this.spinner = spinner;
        setModal(true);
        // Prompt position 0 places any prompt view above the list.
        setPromptPosition(0);
        setOnItemClickListener(new ItemSelectListener(this, 0));
    }

    @Override
    public final void show() {
        Drawable background;
        SimpleSpinner simpleSpinner = this.spinner;
        int paddingLeft = simpleSpinner.getPaddingLeft();
        int i = simpleSpinner.dropDownWidth;
        int i2 = 0;
        // -2 and -1 are the layout wrap-content and match-parent values.
        if (i == -2) {
            int width = simpleSpinner.getWidth();
            int paddingRight = simpleSpinner.getPaddingRight();
            MultiSourceAdapter adapter = simpleSpinner.adapter;
            background = getBackground();
            int i4 = 0;
            if (adapter != null) {
                // Measure up to 15 items around the selection to find the widest one.
                int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
                int max2 = Math.max(0, simpleSpinner.selectedPosition);
                int min = Math.min(adapter.getCount(), max2 + 15);
                // The window slides back so it still covers 15 items near the end of the list. For
                // example, with selection 20 and count 25: start 20, end 25, max 20-(15-5)=10, so
                // items 10 to 24 are measured. A selection of -1 is treated as 0.
                int max = Math.max(0, max2 - (15 - (min - max2)));
                int i3 = 0;
                View view = null;
                while (max < min) {
                    int itemViewType = adapter.getItemViewType(max);
                    // The recycled view is dropped when the view type changes, so getView never
                    // receives a view of another type. Because i2 starts at 0, a first item of
                    // type 0 is simply given the null view.
                    if (itemViewType != i2) {
                        view = null;
                        i2 = itemViewType;
                    }
                    // getView needs a parent; a detached FrameLayout is created once and kept on
                    // the spinner for later calls.
                    if (simpleSpinner.container == null) {
                        simpleSpinner.container = new FrameLayout(simpleSpinner.getContext());
                    }
                    view = adapter.getView(max, view, simpleSpinner.container);
                    // Items with no layout params get wrap-content on both axes before they are
                    // measured.
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    }
                    // Both specs are UNSPECIFIED (mode 0), so each view reports its natural width.
                    view.measure(makeMeasureSpec, makeMeasureSpec2);
                    i4 = Math.max(i4, view.getMeasuredWidth());
                    max++;
                }
                // Background padding is added once to the widest item, not to every item. The
                // spinner's bounds Rect serves as scratch space.
                if (background != null) {
                    Rect rect = simpleSpinner.bounds;
                    background.getPadding(rect);
                    i3 = rect.left + rect.right;
                }
                i4 += i3;
            }
            // The popup is never narrower than the spinner's content area.
            setContentWidth(Math.max(i4, width - paddingLeft - paddingRight));
        } else if (i == -1) {
            setContentWidth((simpleSpinner.getWidth() - paddingLeft) - simpleSpinner.getPaddingRight());
        } else {
            setContentWidth(i);
        }
        // Mode 2 is INPUT_METHOD_NOT_NEEDED, so the popup may overlap a soft keyboard.
        setInputMethodMode(2);
        // Lines up the popup's right edge with the spinner's right edge, then moves it a further
        // 20dp left. For example, a 600px spinner, a 400px popup and density 2 give 600-400-40 =
        // 160.
        setHorizontalOffset((simpleSpinner.getWidth() - getWidth()) - ((int) (Resources.getSystem().getDisplayMetrics().density * 20)));
        super.show();
        AbsListView listView = getListView();
        // The list view exists only after super.show has run, which is why this step comes after
        // it and checks for null.
        if (listView != null) {
            listView.setChoiceMode(1);
        }
        setSelection(simpleSpinner.selectedPosition);
    }
}

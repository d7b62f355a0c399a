/*
 * Binding for the news panel layout that binds no variables. Its only state is a dirty flag:
 * invalidateAll raises it before asking the base class for a rebind, and executeBindings clears it
 * and has nothing else to apply. The static table maps each view id to its slot in the bound-views
 * array, and the constructor passes the looked-up views straight to the superclass.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.cyratra.android.TBLClassicUnit;
import com.example.search.view.TaboolaNewsView;
import com.s22launcher.galaxy.launcher.R;

import cards.CleanableView;

/**
 * The taboola_news_layout layout's binding that the search module's mapper builds.
 */
public final class TaboolaNewsBinding extends CleanableView {
    /**
     * Filled once by the static block and shared by every instance; ids take slots 1 to 5, and the
     * root needs no entry because it always sits in slot 0.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is the scroll view, 2 the news unit, 3 the spinner, 4 the footer, 5 the no-news
        // picture; slot 0 is the root news view.
        sViewsWithIds.put(R.id.news_scroll, 1);
        sViewsWithIds.put(R.id.news_unit, 2);
        sViewsWithIds.put(R.id.news_progress, 3);
        sViewsWithIds.put(R.id.news_footer, 4);
        sViewsWithIds.put(R.id.news_placeholder, 5);
    }

    /**
     * Only 0 and 1 are ever written, and always under the instance lock; nonzero means a rebind is
     * pending.
     */
    public long dirtyFlags;

    public TaboolaNewsBinding(DataBindingComponent dataBindingComponent, View view, RelativeLayout footer, TaboolaNewsView newsView, ProgressBar progressBar, NestedScrollView scrollView, TBLClassicUnit classicUnit) {
        super(dataBindingComponent, view, footer, newsView, progressBar, scrollView, classicUnit);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, because the layout has no expressions to
            // evaluate; afterwards hasPendingBindings reports false.
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The flag is set before requestRebind, so hasPendingBindings already reports pending
            // work until the scheduled executeBindings runs.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change can mark this binding dirty.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for any id, so every variable counts as accepted even though none is
        // stored.
        return true;
    }
}

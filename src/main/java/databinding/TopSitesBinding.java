/*
 * Binding for the top sites panel that binds no variables: invalidateAll raises a single dirty
 * flag before requesting a rebind, and executeBindings only clears it. The id table gives the site
 * list its slot among the bound views.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

import cards.SidebarToggle;

/**
 * The top_sites layout's binding that the search module's mapper builds.
 */
public final class TopSitesBinding extends SidebarToggle {
    /**
     * Holds one entry, because the root container takes slot 0 and needs none.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is the site grid; slot 0 is the root container.
        sViewsWithIds.put(R.id.top_sites_list, 1);
    }

    /**
     * Set to 1 by invalidateAll and to 0 by executeBindings; it is read and written only under the
     * instance lock.
     */
    public long dirtyFlags;

    public TopSitesBinding(DataBindingComponent dataBindingComponent, View view, LinearLayout container, RecyclerView siteList) {
        super(dataBindingComponent, view, container, siteList);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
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
            // Raising the flag before requestRebind means a check made before the rebind runs
            // already reports pending work.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports success for every variable id, although the layout keeps none.
        return true;
    }
}

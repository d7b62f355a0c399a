/*
 * Completes the icon-pack binding. A static table maps layout view ids to binding indices 1 to 8,
 * and a single dirty-flag word tracks whether a rebind is pending. invalidateAll sets the flag and
 * requests a rebind, while executeBindings only clears it, so binding expressions never update any
 * view.
 */
package app.iconpack.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.solririo.iconpack.activity.IconPackConfigActivity;
import com.s22launcher.galaxy.launcher.R;

// Binding implementation of IconPackBindingBase. The activity variable is accepted
// but not bound, so field changes are ignored.
public final class IconPackConfigBindingImpl extends IconPackBindingBase {

    // Maps layout view ids to their binding indices.
    public static final SparseIntArray sViewIdMap;

    static {
        // Each entry links a view id in the layout to its index. The back id comes from a
        // library's R class rather than from the app's own.
        sViewIdMap = new SparseIntArray();
        sViewIdMap.put(R.id.fragment_container, 1);
        sViewIdMap.put(com.ironsource.sdk.mediation.R.id.back, 2);
        sViewIdMap.put(R.id.apply, 3);
        sViewIdMap.put(R.id.preview_icons, 4);
        sViewIdMap.put(R.id.preview_icon, 5);
        sViewIdMap.put(R.id.content, 6);
        sViewIdMap.put(R.id.icon_pack_rv, 7);
        sViewIdMap.put(R.id.loading, 8);
    }

    public long pendingFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole binding pass, since no expressions are bound.
            this.pendingFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true only between invalidateAll and the next executeBindings.
            return pendingFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit value 2 marks everything dirty, and requestRebind then schedules
            // executeBindings.
            pendingFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int variableId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Variable id 1 is accepted after a cast to the activity type, so a value of the wrong
        // type throws ClassCastException. Any other id returns false.
        if (1 == variableId) {
            IconPackConfigActivity activity = (IconPackConfigActivity) value;
            return true;
        }
        return false;
    }

    public IconPackConfigBindingImpl(DataBindingComponent bindingComponent, View root,
                                     ImageView backButton, ImageView applyButton,
                                     FrameLayout fragmentContainer, RecyclerView iconPackRecycler,
                                     LinearLayout loadingView, ImageView previewIcon) {
        super(bindingComponent, root, backButton, applyButton, fragmentContainer,
                iconPackRecycler, loadingView, previewIcon);
    }
}

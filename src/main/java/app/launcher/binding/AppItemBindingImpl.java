/*
 * Binding for the app item layout that has no variables to bind, so its work reduces to tracking a
 * single dirty flag under a lock on itself.
 */
package app.launcher.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.loader.R;

public final class AppItemBindingImpl extends AppItemBinding {

    /**
     * Maps layout view ids to small indices; the icon id comes from androidx.loader.R, the others
     * from the app's R class.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.icon, 1);
        viewIds.put(com.s22launcher.galaxy.launcher.R.id.mark, 2);
        viewIds.put(com.s22launcher.galaxy.launcher.R.id.appName, 3);
        viewIds.put(com.s22launcher.galaxy.launcher.R.id.appCategory, 4);
    }


    public long dirtyFlags;

    public AppItemBindingImpl(DataBindingComponent component, View view, TextView _appName, ImageView _icon, CheckBox _mark) {
        super(component, view, _appName, _icon, _mark);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and value without storing it.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks bindings pending until the next executeBindings clears the flag.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}

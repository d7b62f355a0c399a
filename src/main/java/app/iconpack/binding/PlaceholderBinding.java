package app.iconpack.binding;

import android.view.View;

import databinding.BaseBinding;

/**
 * A concrete instantiable version of BaseBinding.
 */
public final class PlaceholderBinding extends BaseBinding  {

    /**
     * Writes and reads of the flags happen under this binding's lock.
     */
    public long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns {@code true} if at least one pending binding must be executed.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Marks all binding expressions as dirty and requests a new rebind.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Setting the flag to 1 keeps hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object , int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Every variable id is reported as set, even though no value is stored.
        boolean variableSet = true;
        return variableSet;
    }

    public PlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // The local field count is passed through unchanged to the base binding.
        super(_bindingComponent, _root, _localFieldCount);
    }
}

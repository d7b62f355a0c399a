/*
 * Gives the minimal base binding the same flag-only lifecycle as the other bindings: invalidateAll
 * sets the dirty flag and requests a rebind, and executeBindings clears it without touching any
 * view.
 */
package databinding;

import android.view.View;

public final class BaseBindingImpl extends BaseBinding  {
    /**
     * Guarded by this object's monitor; a nonzero value means a rebind is still pending.
     */
    public long dirtyFlags;

    public BaseBindingImpl(Object component, View view, int index) {
        super(component, view, index);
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
            dirtyFlags = 1L;
        }
        // The rebind is requested after the lock is released.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }
}

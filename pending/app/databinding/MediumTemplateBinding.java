/*
 * Data binding for a layout with an image view, a card view and an included native ad layout,
 * which it binds as a child binding. The constructor maps three slots, with the include placed
 * under slot 1 and its binding in slot 2. It then clears the tags, registers the child and
 * schedules a rebind. Dirty flags are read and written under the instance lock. Invalidation,
 * pending checks, binding runs and lifecycle owner changes are all passed on to the included
 * binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.s22launcher.galaxy.launcher.R;

public final class MediumTemplateBinding extends TemplateBaseBinding {

    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces this with 2.
     */
    public long mDirtyFlags = -1;


    /**
     * Three bound slots: the image view at 0, the card view at 1 that hosts the include, and the
     * included binding at 2.
     */
    public static final IncludedLayouts includedLayouts = new IncludedLayouts(3);


    static {
        includedLayouts.setIncludes(1, new String[]{"gnt_medium_template_view"}, new int[]{2}, new int[]{R.layout.gnt_medium_template_view});
    }

    public MediumTemplateBinding(DataBindingComponent bindingComponent, View[] views) {
        this(bindingComponent, views, mapBindings(bindingComponent, views, 3, includedLayouts, (SparseIntArray) null));
    }

    private MediumTemplateBinding(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        super(bindingComponent, views[0], (ImageView) bindings[0], (NativeAdBaseBinding) bindings[2]);
        this.imageView.setTag((Object) null);
        ((CardView) bindings[1]).setTag((Object) null);
        // Registers the child as local field 0, so its changes come back through onFieldChange
        // with localFieldId 0.
        setContainedBinding(this.includedBinding);
        setRootTag(views);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full invalidation; bit 1 is set when the included binding reports a
            // change.
            mDirtyFlags = 2;
        }
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is reported as set and nothing is stored.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncludedBinding((NativeAdBaseBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncludedBinding(NativeAdBaseBinding IncludedBinding, int fieldId) {
        // Only field id 0 marks this binding dirty; any other field id leaves the flags unchanged
        // and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared first, then the included binding runs its own pending bindings.
        ViewDataBinding.executeBindingsOn(includedBinding);
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }
}

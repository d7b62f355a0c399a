/*
 * Declares the view handles for a screen with a toolbar, a title, a list and a bottom bar. Each
 * handle is a final field set once by the constructor, and the concrete subclass supplies the
 * binding lifecycle.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ApplyListBinding extends ViewDataBinding {

    public final TextView title;

    public final LinearLayout bottomLayout;

    public final RecyclerView recyclerView;

    public final Toolbar toolbar;

    public ApplyListBinding(DataBindingComponent component, View view, TextView title, LinearLayout bottomLayout, RecyclerView recyclerView, Toolbar toolbar) {
        // Zero is the count of observed local fields, so this binding watches no data objects for
        // changes.
        super((Object) component, view, 0);
        this.title = title;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}

/*
 * Holds the card, the title and the scroll container of an expanded-folder view as final fields,
 * and registers no observed fields with the library.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ExpandFolderBinding extends ViewDataBinding {

    public final CardView cardView;

    public final TextView title;

    public final NestedScrollView scrollView;

    public ExpandFolderBinding(DataBindingComponent component, View view, CardView cardView, TextView title, NestedScrollView scrollView) {
        super((Object) component, view, ZERO);
        this.cardView = cardView;
        this.title = title;
        this.scrollView = scrollView;
    }

    /**
     * The observed-field count passed to the library constructor; zero means no field can report a
     * change.
     */
    public static final int ZERO = 0;
}

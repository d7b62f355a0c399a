package databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract binding for the card manager screen: its toolbar and the list of cards.
 */
public abstract class CardManagerBinding extends ViewDataBinding {
    public final RecyclerView cardList;

    public final Toolbar toolbar;

    /**
     * Both views are final and set once here from the arguments given.
     */
    public CardManagerBinding(DataBindingComponent component, View view, RecyclerView cardList, Toolbar toolbar) {
        // Zero observable local fields: this binding tracks no data changes.
        super((Object) component, view, ZERO);
        this.cardList = cardList;
        this.toolbar = toolbar;
    }

    public static final int ZERO = 0;
}

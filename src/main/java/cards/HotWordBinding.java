package cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

/**
 * Abstract binding for the search screen's hot-words card (layout hot_word): the card container,
 * the word grid, and the refresh button holding the refresh icon and the loading spinner (the
 * base's content and loading views).
 */
public abstract class HotWordBinding extends app.databinding.HotWordBinding {
    public final RecyclerView recyclerView;

    public final LinearLayout container;

    public final ImageView refreshIcon;

    public final ImageButton spinIcon;

    public final FrameLayout refreshButton;

    public HotWordBinding(DataBindingComponent component, View view, RecyclerView recyclerView, LinearLayout container, ImageView refreshIcon, ImageButton spinIcon, FrameLayout refreshButton) {
        // spinIcon and refreshIcon go to the base and are also kept here, so both names reach the
        // same views.
        super(component, view, spinIcon, refreshIcon);
        this.recyclerView = recyclerView;
        this.container = container;
        this.refreshIcon = refreshIcon;
        this.spinIcon = spinIcon;
        this.refreshButton = refreshButton;
    }

    public static HotWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast needs the class generated for hot_word to extend this one.
        return (HotWordBinding) DataBindingUtil.inflate(inflater, R.layout.hot_word, root, attachToRoot);
    }
}

package cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

/**
 * Abstract binding for the search screen's recent-apps card (layout recent_apps): the card
 * container, the first row of recent apps, the expand arrow and the expanded rows below it.
 */
public abstract class AnimationCallback extends ViewDataBinding {
    public final AppCompatImageView expandButton;

    public final LinearLayout container;

    public final RecyclerView recentRecycler;

    public final RecyclerView expandRecycler;

    /**
     * The views come from the generated binding for recent_apps and stay fixed for the binding's
     * life.
     */
    public AnimationCallback(DataBindingComponent component, View view, AppCompatImageView expandButton, LinearLayout container, RecyclerView recentRecycler, RecyclerView expandRecycler) {
        // Zero observable local fields: this binding tracks no data changes.
        super((Object) component, view, 0);
        this.expandButton = expandButton;
        this.container = container;
        this.recentRecycler = recentRecycler;
        this.expandRecycler = expandRecycler;
    }

    public static AnimationCallback inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil returns the binding generated for recent_apps. The cast needs that class
        // to extend this one.
        return (AnimationCallback) DataBindingUtil.inflate(inflater, R.layout.recent_apps, root, attachToRoot);
    }
}

/*
 * Builds and binds the quick options shown in a popup for one pressed view. The constructor runs a
 * fixed, ordered list of factories through GlobalOptionPredicate and then GlobalOptionMapper, both
 * given this object and the pressed view, and collects the results into options. bindOption then
 * inflates one option's row into a parent group and sizes its icon and label from the shared
 * QuickOptionLayoutInfo. It shows the prime badge and dimming as the option reports them. The
 * launcher and popup are fixed at construction; parentGroup is a public field for callers to
 * assign.
 */
package com.gardera.launcher.quickoption;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.popup.ArrowPopupAnchorView;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.List;

public class GlobalOptionView<T extends LauncherLib> {

    public final LauncherLib launcher;
    public final QuickOptionPopup popup;
    public ViewGroup parentGroup;
    public final List<GlobalOption> options;

    public GlobalOptionView(LauncherLib launcherLib, QuickOptionPopup popup, ArrowPopupAnchorView itemView) {
        this.launcher = launcherLib;
        this.popup = popup;

        // A sequential Stream keeps encounter order, so options follow this factory order; a
        // supported RemoveFromHome option always comes before a supported Gesture option.
        options = (List<GlobalOption>) Stream.of(
                RemoveFromHome.FACTORY, Gesture.FACTORY,
                Resize.FACTORY, WidgetConfig.FACTORY,
                Expand2x2.FACTORY, Expand4x1.FACTORY, Collapse.FACTORY,
                AddToHome.FACTORY,
                Uninstall.FACTORY, EditAppIconOption.FACTORY,
                RemoveFromApps.FACTORY, Widget.FACTORY)
                .filter(new GlobalOptionPredicate(this, itemView))
                .map(new GlobalOptionMapper(this, itemView))
                .collect(Collectors.toList());
    }

    public final void bindOption(ViewGroup parentGroup, GlobalOption option, ItemInfo icon) {
        View view = popup.inflateAndAdd(R.layout.global_option_item, parentGroup);
        // The option is both the row's tag and its click listener, so tapping the row runs that
        // option's onClick.
        view.setTag(option);
        view.setOnClickListener(option);

        ImageView imageView = view.findViewById(R.id.global_option_icon);
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Width and height both take the same iconSize, giving a square icon slot.
        layoutParams.height = layoutParams.width = ((QuickOptionLayoutInfo) QuickOptionLayoutInfo.INSTANCE.get((Context) launcher)).globalOptionInfo.iconSize;

        final TextView label = view.findViewById(R.id.global_option_label);
        // labelTextSize is applied in pixels, so the stored value must already be scaled for the
        // screen density.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((QuickOptionLayoutInfo) QuickOptionLayoutInfo.INSTANCE.get((Context) launcher)).globalOptionInfo.labelTextSize);

        option.bindIconAndLabel(imageView, label);

        final ImageView prime = view.findViewById(R.id.global_option_prime);
        // The prime badge view is optional in the row layout. If the vector load throws, the badge
        // keeps its layout image, but its visibility is still set from hasPrimeTips.
        if (prime != null) {
            try {
                prime.setImageDrawable(VectorDrawableCompat.create(launcher.getResources(), R.drawable.quick_option_prime_tips, null));
            } catch (Exception ignored) {
            }
            prime.setVisibility(option.hasPrimeTips() ? View.VISIBLE : View.GONE);
        }

        if (option.isDimmed()) {
            // Dimmed rows keep their click listener; only the icon and label are drawn at 45%
            // opacity.
            imageView.setAlpha(0.45f);
            label.setAlpha(0.45f);
        }
    }
}

/*
 * Filters GlobalOption.Factory instances, keeping those that report support for the option view's
 * launcher and the anchor's view.
 */
package com.gardera.launcher.quickoption;

import com.gardera.launcher.popup.ArrowPopupAnchorView;

import java.util.function.Predicate;

public final class GlobalOptionPredicate implements Predicate {

    public final GlobalOptionView optionView;
    public final ArrowPopupAnchorView anchorView;

    public GlobalOptionPredicate(GlobalOptionView globalOptionView, ArrowPopupAnchorView arrowPopupAnchorView) {
        optionView = globalOptionView;
        anchorView = arrowPopupAnchorView;
    }

    @Override
    public final boolean test(Object obj) {
        // The Predicate is raw, so any element that is not a factory fails this cast.
        return ((GlobalOption.Factory) obj).isSupported(optionView.launcher, anchorView.getView());
    }
}

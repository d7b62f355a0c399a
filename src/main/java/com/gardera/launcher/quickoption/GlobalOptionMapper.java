/*
 * Maps each GlobalOption.Factory to a concrete option, built for the option view's launcher and
 * the view behind the popup's anchor.
 */
package com.gardera.launcher.quickoption;

import com.gardera.launcher.popup.ArrowPopupAnchorView;

import java.util.function.Function;

public final class GlobalOptionMapper implements Function {

    public final ArrowPopupAnchorView anchorView;
    public final GlobalOptionView optionView;

    public GlobalOptionMapper(GlobalOptionView globalOptionView, ArrowPopupAnchorView arrowPopupAnchorView) {
        optionView = globalOptionView;
        anchorView = arrowPopupAnchorView;
    }

    @Override
    public final Object apply(Object obj) {
        // The Function is raw, so any element that is not a factory fails this cast.
        return ((GlobalOption.Factory) obj).create(optionView.launcher, anchorView.getView());
    }
}

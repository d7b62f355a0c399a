/*
 * Adapts a GlobalOptionView to a Consumer. Each GlobalOption it receives is bound into the view's
 * parent group together with the item stored when the consumer was built.
 */
package com.gardera.launcher.quickoption;

import com.gardera.launcher.model.data.ItemInfo;

import java.util.function.Consumer;

public final class GlobalOptionConsumer implements Consumer {

    public final ItemInfo itemInfo;
    public final GlobalOptionView optionView;

    public GlobalOptionConsumer(GlobalOptionView globalOptionView, ItemInfo itemInfo) {
        optionView = globalOptionView;
        this.itemInfo = itemInfo;
    }

    @Override
    public final void accept(Object obj) {
        // The Consumer is raw, so an element that is not a GlobalOption fails here with a
        // ClassCastException.
        GlobalOption menuOptionItem = (GlobalOption) obj;
        optionView.bindOption(optionView.parentGroup, menuOptionItem, itemInfo);
    }
}

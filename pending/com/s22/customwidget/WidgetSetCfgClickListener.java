/*
 * Forwards each click, together with the activity, adapter, config bean and holder captured at
 * construction, to the static WidgetSetCfgActivity.Adapter.handleItemClick.
 */
package com.s22.customwidget;

import android.view.View;

import com.dalnorio.lib.base.bean.WidgetCfgBean;

public final class WidgetSetCfgClickListener implements View.OnClickListener {
    /**
     * The argument order differs from the field order: the config bean is the third argument and
     * the adapter is the second.
     */
    public WidgetSetCfgClickListener(WidgetSetCfgActivity activity, WidgetSetCfgActivity.Adapter adapter, WidgetCfgBean widgetCfg, WidgetSetCfgActivity.Holder holder) {
        this.activity = activity;
        this.widgetCfg = widgetCfg;
        this.adapter = adapter;
        this.holder = holder;
    }

    public final WidgetSetCfgActivity activity;

    public final WidgetCfgBean widgetCfg;

    public final WidgetSetCfgActivity.Adapter adapter;

    public final WidgetSetCfgActivity.Holder holder;

    @Override
    public final void onClick(View view) {
        // All four references are final, so every click reaches the handler with the values
        // captured when the listener was created.
        WidgetSetCfgActivity.Adapter.handleItemClick(this.activity, this.widgetCfg, this.adapter, this.holder, view);
    }
}

/*
 * Runs one of two static helpers on the captured activity. Kind 0 calls hideLoadingAndShowError,
 * and any other kind calls hideLoadingAndShowFailure.
 */
package com.s22.customwidget;

public final class WidgetSetCfgRunnable implements Runnable {
    /**
     * Kind and activity are fixed here, so each instance always takes the same branch.
     */
    public WidgetSetCfgRunnable(WidgetSetCfgActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    public final int kind;

    public final WidgetSetCfgActivity activity;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WidgetSetCfgActivity$Adapter$onBindViewHolder$1$1.hideLoadingAndShowError(this.activity);
                return;
            default:
                WidgetSetCfgActivity$loadWidgetCfg$1.hideLoadingAndShowFailure(this.activity);
                return;
        }
    }
}

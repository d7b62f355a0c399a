/*
 * Clickable text span whose action depends on mode. Modes 0 and 1 open HelpActivity from the host
 * view's context with show_or_hide_title set to 101. Any other mode moves a ChooseLockPattern host
 * to its HelpScreen stage.
 */
package com.s22.launcher;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;

import com.s22.launcher.locker.ChooseLockPattern;
import com.s22.launcher.util.HelpActivity;

public final class TermsLinkSpan extends ClickableSpan {
    public final int mode;
    public final KeyEvent.Callback host;

    public TermsLinkSpan(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.host = callback;
    }

    public void onClick(final View view) {
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 differ only in the switch_webview_select extra, 206 against 205,
                // and both need the host to be a View or the cast throws.
                Intent intent2 = new Intent(((View) this.host).getContext(), HelpActivity.class);
                intent2.putExtra("show_or_hide_title", 101);
                intent2.putExtra("switch_webview_select", 206);
                ((View) this.host).getContext().startActivity(intent2);
                return;
            case 1:
                Intent intent1 = new Intent(((View) this.host).getContext(), HelpActivity.class);
                intent1.putExtra("show_or_hide_title", 101);
                intent1.putExtra("switch_webview_select", 205);
                ((View) this.host).getContext().startActivity(intent1);
                return;
            default:
                // The default branch needs the host to be a ChooseLockPattern rather than only a
                // View.
                com.s22.launcher.locker.UiStage stage = com.s22.launcher.locker.UiStage.HelpScreen;
                ((ChooseLockPattern) host).setUiStage(stage);
                return;
        }
    }
}

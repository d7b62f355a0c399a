/*
 * Callback that releases the provider's preview for this handler in two cases: when the remote
 * binder dies, and when any message reaches it through a Handler. Both paths make the same
 * releasePreview call.
 */
package app.task;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.s22.launcher.grahpics.GridCustomizationsProvider;

public final class ProviderDeathHandler implements Handler.Callback, IBinder.DeathRecipient {

    public final GridCustomizationsProvider provider;
    public boolean pending;
    public final WallpaperLoader owner;

    public ProviderDeathHandler(GridCustomizationsProvider provider, WallpaperLoader loader) {
        this.provider = provider;
        this.pending = false;
        owner = loader;
    }

    public final void binderDied() {
        int i = GridCustomizationsProvider.DEFAULT_FLAGS;
        provider.releasePreview(this);
    }

    public final boolean handleMessage(Message msg) {
        int i = GridCustomizationsProvider.DEFAULT_FLAGS;
        provider.releasePreview(this);
        // Returning true tells the Handler the message is consumed, so the Handler's own
        // handleMessage is not called.
        return true;
    }
}

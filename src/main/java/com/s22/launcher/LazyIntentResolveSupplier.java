/*
 * Defers resolving an intent to an activity for an app's user until get is called, using the
 * owner's resolver. Each call resolves again.
 */
package com.s22.launcher;

import android.content.Intent;

import java.util.function.Supplier;

public final class LazyIntentResolveSupplier implements Supplier
{
    public final FolderPageState owner;
    public final Intent intent;
    public final AppInfo2 holder;

    public LazyIntentResolveSupplier(FolderPageState owner, Intent intent, AppInfo2 holder) {
        this.owner = owner;
        this.intent = intent;
        this.holder = holder;
    }

    public final Object get() {
        return this.owner.appResolver.resolveActivity(this.intent, this.holder.user);
    }
}

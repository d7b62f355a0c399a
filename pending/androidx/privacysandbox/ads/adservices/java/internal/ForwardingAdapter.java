/*
 * Packs two untyped references and an int into one object that implements five unrelated callback
 * interfaces, so one class can stand in for several small lambdas. Each interface method casts
 * first and second to the types it needs and forwards them, with its own input, to a static
 * helper; onResult runs its own logic instead. Only execute reads kind, and the other methods
 * ignore it. The caller must therefore pair the stored objects with the interface the instance is
 * used through, or a ClassCastException follows.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.window.embedding.EmbeddingCompat;
import androidx.window.embedding.EmbeddingInterfaceCompat;
import androidx.window.extensions.core.util.function.Consumer;

import app.collections.BillingFlowBuilder;
import app.collections.Deadline;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui.layout.StringCallback;

import wallpaper.ImageLoadCallback;
import wallpaper.WallpaperController;

import tasks.SuspendFunction;

import targets.RequestTarget;

import executors.CallbackExecutors;

import functions.Disposable;

public final class ForwardingAdapter implements CallbackToFutureAdapter.Resolver, Consumer, SynchronizationGuard.CriticalSection, StringCallback, Disposable {
    /**
     * Chooses the Uploader helper in execute; no other method reads it.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ForwardingAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // functions.Disposable
    public boolean test(long value) {
        boolean firstResult;
        firstResult = ((BillingFlowBuilder) this.first).test(value);
        // The && short-circuits, so the Deadline check runs only after the BillingFlowBuilder
        // check has passed.
        return firstResult && ((Deadline) this.second).test(value);
    }

    @Override // androidx.window.extensions.core.util.function.Consumer
    public void accept(Object obj) {
        EmbeddingCompat.a((EmbeddingInterfaceCompat.EmbeddingCallbackInterface) this.first, (EmbeddingCompat) this.second, (List) obj);
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Object result;
        // Under the CallbackToFutureAdapter contract, the value returned here serves as the
        // resulting future's debug tag.
        result = CoroutineAdapterKt.a((SuspendFunction) this.first, this.second, completer);
        return result;
    }

    @Override // app.ui.layout.StringCallback
    public void onResult(String response) {
        WallpaperController controller = (WallpaperController) this.first;
        // Fails at once with a NullPointerException if first is null, before any parsing.
        controller.getClass();
        String selected = null;
        String candidate = null;
        // Pick the first entry that differs from the one used last time
        while (selected == null && !TextUtils.isEmpty(response)) {
            try {
                JSONArray jSONArray = new JSONArray(response);
                int length = jSONArray.length();
                candidate = null;
                for (int i = 0; i < length; i++) {
                    candidate = (String) jSONArray.opt(i);
                    // Example: with entries ["a","b"] and GROWTH_MASK "a", candidate becomes "b"
                    // and is stored as the new mask. If every entry equals the mask, the loop ends
                    // on the last entry and that entry is used anyway.
                    if (!candidate.equals(WallpaperController.GROWTH_MASK)) {
                        WallpaperController.GROWTH_MASK = candidate;
                        break;
                    }
                }
                // An empty array leaves candidate null. That case and a parse error both leave
                // selected null, which leads to the failure broadcast below.
                if (candidate == null) {
                    break;
                }
                selected = candidate;
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        if (selected != null) {
            // Cleared before the load chain starts; the ImageLoadCallback holds the controller so
            // it can handle the result.
            controller.done = false;
            com.bumptech.glide.h_2 requestBuilder = com.bumptech.glide.b_2.f(controller.context).o(selected).C(new ImageLoadCallback(controller));
            requestBuilder.G(new RequestTarget(requestBuilder.t), null, requestBuilder, CallbackExecutors.DEFAULT);
            return;
        }
        Intent intent = new Intent("CHANGE_WALLPAPER_FAILED_ACTION");
        Context applicationContext = (Context) this.second;
        // setPackage keeps the broadcast inside this app's own package; second must be a Context
        // here.
        applicationContext.sendBroadcast(intent.setPackage(applicationContext.getPackageName()));
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        int kind = this.kind;
        // Kind 2 passes second as an Iterable to Uploader.e; kind 0 and every other value pass it
        // as a HashMap to Uploader.h.
        if (kind != 0) {
            if (kind != 2) {
                return Uploader.h((Uploader) this.first, (HashMap) this.second);
            }
            return Uploader.e((Uploader) this.first, (Iterable) this.second);
        }
        return Uploader.h((Uploader) this.first, (HashMap) this.second);
    }
}

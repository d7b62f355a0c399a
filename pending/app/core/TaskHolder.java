package app.core;

import scrubber.IndexItem;
import scrubber.SectionList;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.palette.graphics.Palette;

import app.media.EventTransformer;

import app.collections.BillingFlowBuilder;
import app.collections.DecodeJob;
import app.collections.EncoderSignature;
import app.collections.Priority;
import app.collections.Resource;
import app.collections.TransportLogger;
import app.collections.UiTask;

import app.recommend.RecommendCache;

import app.weather.FileTask;

import c0.BitmapPool;
import c0.LinkedNode;
import c0.Poolable;

import app.prime.BillingManager;
import app.prime.PrimeProductQueryTask;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.t_2;
import com.da.config.activity.AppRecommendActivity;
import com.example.search.SearchActivity;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.internal.play_billing.zzge;
import com.google.android.gms.internal.play_billing.zzgu;
import com.google.android.gms.internal.play_billing.zzhd;
import com.google.android.gms.internal.play_billing.zzhe;
import com.s22.launcher.AppContextHolder;
import com.gardera.launcher.util.ContextCallable;
import com.gardera.launcher.util.Executors;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.PaletteRunnable;
import com.weather.widget.WeatherHolder;
import com.weather.widget.WeatherInfo;

import d0.LockEntry;
import d0.LockPool;

import f0.FetchTask;

import g8.CacheControl;
import g8.HttpRequest;
import g8.HttpResponse;

import i0.BitmapEncoder;
import i0.BitmapResource;
import i0.ByteHolder;
import i0.Decoder;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import app.task.PendingQueue;

import app.ui.layout.StringCallback;

import app.registry.ClassTripleKey;

import app.launcher.util.Preconditions;

import app.widget3.WeatherWidgetView2;

import app.net.AppUtils;

import v0.ErrorHolder;
import v0.MapKey;

import y.DataKey;
import y.Options;
import y.ResourceEncoder;

import z.Callback;
import z.Request;

/**
 * One class playing many unrelated roles, selected by mode; target and extra change type per role,
 * so each method only works for the mode that set them up.
 */
public final class TaskHolder implements Callback, t_2, StringCallback, ResourceEncoder, Decoder {
    // Selects which of the roles below this instance plays.
    public final int mode;
    public Object extra;
    public Object target;

    public TaskHolder(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.extra = obj2;
    }

    /**
     * Only the listed status codes may be cached; 302 and 307 need Expires, max-age, public or
     * private, and any other code is never cached.
     */
    public static boolean isCacheable(HttpResponse response, HttpRequest request) {
        int code = response.code;
        switch (code) {
            case 200:
            case 203:
            case 204:
            case 300:
            case 301:
            case 308:
            case 404:
            case 405:
            case 410:
            case 414:
            case 501:
                break;
            case 302:
            case 307:
                // Redirects are only cacheable with explicit caching headers.
                if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds == -1
                        && !response.cacheControl().isPublic && !response.cacheControl().isPrivate) {
                    return false;
                }
                break;
            default:
                return false;
        }
        // A no-store on either the response or the request forbids caching; the request's parsed
        // CacheControl is memoized on first use.
        if (!response.cacheControl().noStore) {
            CacheControl cacheControl = request.cacheControl;
            if (cacheControl == null) {
                cacheControl = CacheControl.parse(request.headers);
                request.cacheControl = cacheControl;
            }
            if (!cacheControl.noStore) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFlag() {
        // Only tells whether target is set; a non-Boolean target throws ClassCastException.
        return ((Boolean) this.target) != null;
    }

    @Override
    public void onResult(String str) {
        // Mode 9 and 10 only hand the palette to the view's thread, 12 stores hot words, 22
        // refreshes weather, and any other mode loads a recommend resource file.
        switch (this.mode) {
            case 9: {
                Palette palette = ((Palette[]) this.extra)[0];
                PaletteRunnable paletteRunnable = new PaletteRunnable(0, this, palette);
                ((LiuDigtalClock) this.target).post(paletteRunnable);
                return;
            }
            case 10:
                ((WeatherHolder) this.target).rootView.post(new PaletteRunnable(1, this, (Palette[]) this.extra));
                return;
            case 12: {
                boolean isEmpty = TextUtils.isEmpty(str);
                SearchActivity searchActivity = (SearchActivity) this.target;
                // An empty result leaves the saved time and file untouched, but the UI task still
                // runs.
                if (!isEmpty) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                    PreferenceManager.getDefaultSharedPreferences(searchActivity).edit().putString("hotwords_time", format).commit();
                    AppUtils.saveSearchFile((Context) this.extra, str, "HotWord.txt");
                }
                searchActivity.runOnUiThread(new UiTask(this, 17));
                return;
            }
            case 22: {
                WeatherInfo weatherInfo = ((WeatherInfo[]) this.extra)[0];
                if (weatherInfo != null) {
                    try {
                        ((WeatherWidgetView2) this.target).refreshWeather();
                    } catch (ParseException e) {
                    }
                }
                return;
            }
            default: {
                AppRecommendActivity appRecommendActivity = (AppRecommendActivity) this.target;
                String packageName = appRecommendActivity.recommendApp.packageName;
                File file = RecommendCache.findBigResourceFile((Context) this.extra, packageName);
                appRecommendActivity.runOnUiThread(new FileTask(this, 18, file, false));
                return;
            }
        }
    }

    @Override
    public void onLoadFailed(Exception exc) {
        DecodeJob decodeJob = (DecodeJob) this.target;
        FetchTask fetchTask = (FetchTask) this.extra;
        FetchTask loadData = decodeJob.loadData;
        // Callbacks from a superseded fetch are ignored; only the fetch still current on the job
        // is reported.
        if (loadData != null && loadData == fetchTask) {
            Priority priority = decodeJob.priority;
            Request request = fetchTask.fetcher;
            int dataSource = request.getDataSource();
            decodeJob.callback.onDataFetcherFailed(priority, exc, request, dataSource);
        }
    }

    public com.android.billingclient.api.b_2 build() {
        zzaa.zzc((ProductDetails) this.target, "ProductDetails is required for constructing ProductDetailsParams.");
        // Subscription products (offer list present) also need an offer token before params can be
        // built.
        if (((ProductDetails) this.target).h != null) {
            zzaa.zzc((String) this.extra, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        return new com.android.billingclient.api.b_2(this);
    }

    public Object getOrCreate(Context context) {
        boolean z = context instanceof PendingQueue;
        androidx.constraintlayout.core.state.b_2 factory = (androidx.constraintlayout.core.state.b_2) this.extra;
        if (z) {
            return ((PendingQueue) context).getObject(this, factory);
        }
        // The holder is created once and cached in target; off the main thread creation is handed
        // to the background executor and waited on.
        if (((AppContextHolder) this.target) == null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    return Executors.background.submit(new ContextCallable(this, context, 1)).get();
                } catch (InterruptedException | ExecutionException e) {
                    // Interruption or a failed background call surfaces as an unchecked
                    // RuntimeException.
                    throw new RuntimeException(e);
                }
            }
            Context applicationContext = context.getApplicationContext();
            this.target = new AppContextHolder(applicationContext);
        }
        return (AppContextHolder) this.target;
    }

    @Override
    public void onDataReady(Object obj) {
        DecodeJob decodeJob = (DecodeJob) this.target;
        FetchTask fetchTask = (FetchTask) this.extra;
        FetchTask loadData = decodeJob.loadData;
        if (loadData != null && loadData == fetchTask) {
            EncoderSignature cacheStrategy = decodeJob.helper.cacheStrategy;
            // Cacheable data is stored on the job and the job rescheduled so it is written to
            // cache before decoding; otherwise it goes straight to the callback.
            if (obj != null && cacheStrategy.isDataCacheable(fetchTask.fetcher.getDataSource())) {
                decodeJob.dataToCache = obj;
                decodeJob.callback.reschedule();
                return;
            }
            DataKey dataKey = fetchTask.sourceKey;
            Request request = fetchTask.fetcher;
            int dataSource = request.getDataSource();
            Priority priority = decodeJob.priority;
            decodeJob.callback.onDataFetcherReady(dataKey, obj, request, dataSource, priority);
        }
    }

    @Override
    public int getEncodeStrategy(Options options) {
        return 2;
    }

    @Override
    public void onObtainBounds() {
        ByteHolder byteHolder = (ByteHolder) this.extra;
        synchronized (byteHolder) {
            // Raising the mark limit to the whole buffer lets the stream be reset to its start
            // after the bounds read.
            byteHolder.markLimit = byteHolder.buffer.length;
        }
    }

    @Override
    public boolean encode(Object obj, File file, Options options) {
        Resource resource = (Resource) obj;
        BitmapResource bitmapResource = new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapPool) this.extra);
        return ((BitmapEncoder) this.target).encode(bitmapResource, file, options);
    }

    @Override
    public void onDecodeComplete(Bitmap bitmap, BitmapPool bitmapPool) throws IOException {
        // A stored decode error wins: the decoded bitmap is returned to the pool so it is not
        // leaked, then the error is thrown.
        IOException exception = ((ErrorHolder) this.target).exception;
        if (exception != null) {
            if (bitmap != null) {
                bitmapPool.put(bitmap);
            }
            throw exception;
        }
    }

    /**
     * Looking up a key moves its group to the front, marking it most recently used; the last added
     * value of the group is returned, or null when it is empty.
     */
    public Object get(Poolable poolable) {
        HashMap map = (HashMap) this.target;
        LinkedNode linkedNode = (LinkedNode) map.get(poolable);
        if (linkedNode == null) {
            linkedNode = new LinkedNode(poolable);
            map.put(poolable, linkedNode);
        } else {
            // An existing node already owns an equal key, so the lookup key is handed back to its
            // pool.
            poolable.offer();
        }
        // Unlink the node and move it right after the head.
        LinkedNode linkedNode2 = linkedNode.prev;
        linkedNode2.next = linkedNode.next;
        linkedNode.next.prev = linkedNode2;
        LinkedNode linkedNode3 = (LinkedNode) this.extra;
        linkedNode.prev = linkedNode3;
        linkedNode.next = linkedNode3.next;
        linkedNode.next.prev = linkedNode;
        linkedNode.prev.next = linkedNode;
        ArrayList arrayList = linkedNode.values;
        int size = arrayList != null ? arrayList.size() : 0;
        if (size > 0) {
            return linkedNode.values.remove(size - 1);
        }
        return null;
    }

    public int resolvePosition(int current, int index) {
        if (((SectionList) this.extra) != null && size() != 0) {
            SectionList sectionList = (SectionList) this.extra;
            if (!((IndexItem) sectionList.get(index)).item.selected) {
                // Hidden sections map to the raw index; visible ones use the forward position when
                // moving ahead and the backward one otherwise.
                if (current < index) {
                    return ((IndexItem) sectionList.get(index)).startIndex;
                }
                return ((IndexItem) sectionList.get(index)).endIndex;
            }
        }
        return index;
    }

    public synchronized List getOrAddBucket(String str) {
        // The order of first registration is kept in extra, since getResourceClasses walks buckets
        // in that order.
        if (!((ArrayList) this.extra).contains(str)) {
            ((ArrayList) this.extra).add(str);
        }
        List list = (List) ((HashMap) this.target).get(str);
        if (list == null) {
            list = new ArrayList();
            ((HashMap) this.target).put(str, list);
        }
        return list;
    }

    public synchronized ArrayList getResourceClasses(Class cls, Class cls2) {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = (ArrayList) this.extra;
        int size = arrayList2.size();
        for (int i = 0; i < size; i++) {
            String str = (String) arrayList2.get(i);
            List list = (List) ((HashMap) this.target).get(str);
            if (list == null) {
                continue;
            }
            for (ClassTripleKey entry : (List<ClassTripleKey>) list) {
                // Each resource class appears once, in bucket order, if its data class accepts cls
                // and it is a subtype of cls2.
                if (entry.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(entry.resourceClass)
                        && !arrayList.contains(entry.resourceClass)) {
                    arrayList.add(entry.resourceClass);
                }
            }
        }
        return arrayList;
    }

    public String getLabel(int i) {
        if (size() == 0) {
            return null;
        }
        SectionList sectionList = (SectionList) this.extra;
        if (sectionList != null) {
            // Section titles take priority; the plain string array is used only without a section
            // list.
            return ((IndexItem) sectionList.get(i)).item.label;
        }
        return ((String[]) this.target)[i];
    }

    public void q(BillingResult billingResult) {
        int responseCode = billingResult.a;
        Runnable runnable = (Runnable) this.extra;
        BillingManager billingManager = (BillingManager) this.target;
        // Code 0 means connected, so the pending task runs; for a product query the failure
        // broadcast is sent in every case.
        if (responseCode == 0) {
            billingManager.connected = true;
            runnable.run();
        }
        if (runnable instanceof PrimeProductQueryTask) {
            if (billingManager.activity != null) {
                Intent intent = new Intent("com.s22launcher.galaxy.launcher.SEND_PURCHASE_FAIL_INTENT");
                intent.setPackage("com.s22launcher.galaxy.launcher");
                billingManager.activity.sendBroadcast(intent);
            }
        }
    }

    public void r(BillingResult billingResult, ArrayList list) {
        boolean empty = list.isEmpty();
        PrimeProductQueryTask primeProductQueryTask = (PrimeProductQueryTask) this.target;
        BillingManager billingManager = primeProductQueryTask.manager;
        // An empty product list, or a flow launch with a nonzero code, ends in the purchase-fail
        // broadcast.
        if (!empty) {
            ProductDetails productDetails = (ProductDetails) list.get(0);
            ArrayList arrayList = new ArrayList();
            TaskHolder paramsBuilder = new TaskHolder(5, false);
            paramsBuilder.setProductDetails(productDetails);
            if (TextUtils.equals("subs", productDetails.d)) {
                List offers = productDetails.h;
                if (AppUtils.isCollectionNotEmpty(offers)) {
                    String str = ((com.android.billingclient.api.g) offers.get(0)).a;
                    // An empty offer token is rejected here rather than producing invalid purchase
                    // params.
                    if (TextUtils.isEmpty(str)) {
                        throw new IllegalArgumentException("offerToken can not be empty");
                    }
                    paramsBuilder.extra = str;
                }
            }
            arrayList.add(paramsBuilder.build());
            BillingFlowBuilder billingFlowBuilder = (BillingFlowBuilder) this.extra;
            billingFlowBuilder.productDetailsParamsList = new ArrayList<>(arrayList);
            if (billingManager.billingClient.c(billingManager.activity, billingFlowBuilder.build()).a == 0) {
                return;
            }
        }
        Intent intent = new Intent("com.s22launcher.galaxy.launcher.SEND_PURCHASE_FAIL_INTENT").setPackage("com.s22launcher.galaxy.launcher");
        billingManager.activity.sendBroadcast(intent);
    }

    /**
     * New groups go at the tail, the least recently used end, so removeLast evicts them first
     * until they are read.
     */
    public void put(Poolable poolable, Object obj) {
        HashMap map = (HashMap) this.target;
        LinkedNode linkedNode = (LinkedNode) map.get(poolable);
        if (linkedNode == null) {
            linkedNode = new LinkedNode(poolable);
            // This self link is overwritten at once when the node is spliced before the head.
            linkedNode.prev = linkedNode;
            // Append the new node right before the head (at the tail).
            LinkedNode linkedNode2 = (LinkedNode) this.extra;
            linkedNode.prev = linkedNode2.prev;
            linkedNode.next = linkedNode2;
            linkedNode2.prev = linkedNode;
            linkedNode.prev.next = linkedNode;
            map.put(poolable, linkedNode);
        } else {
            poolable.offer();
        }
        if (linkedNode.values == null) {
            linkedNode.values = new ArrayList();
        }
        linkedNode.values.add(obj);
    }

    public void putClasses(Class cls, Class cls2, Class cls3, List list) {
        synchronized ((ArrayMap) this.target) {
            ((ArrayMap) this.target).put(new MapKey(cls, cls2, cls3), list);
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 2: {
                StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
                LinkedNode head = (LinkedNode) this.extra;
                LinkedNode linkedNode = head.next;
                boolean hasEntries = false;
                while (!linkedNode.equals(head)) {
                    sb.append('{');
                    sb.append(linkedNode.key);
                    sb.append(':');
                    ArrayList values = linkedNode.values;
                    sb.append(values != null ? values.size() : 0);
                    sb.append("}, ");
                    linkedNode = linkedNode.next;
                    hasEntries = true;
                }
                if (hasEntries) {
                    // Drops the trailing comma and space; for two groups the text reads
                    // GroupedLinkedMap( {a:1}, {b:2} ).
                    sb.delete(sb.length() - 2, sb.length());
                }
                return sb.append(" )").toString();
            }
            default:
                return super.toString();
        }
    }

    public void release(String str) {
        LockEntry lockEntry;
        // The count and map are changed under this monitor, but the unlock happens outside it so
        // waiting threads are not blocked on this holder.
        synchronized (this) {
            Object obj = ((HashMap) this.extra).get(str);
            Preconditions.checkNotNull(obj, "Argument must not be null");
            lockEntry = (LockEntry) obj;
            int interestedThreads = lockEntry.interestedThreads;
            // Releasing more often than acquiring is an error, not a silent no-op.
            if (interestedThreads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + str
                        + ", interestedThreads: " + lockEntry.interestedThreads);
            }
            lockEntry.interestedThreads = interestedThreads - 1;
            // The last holder removes the entry and returns it to the pool for reuse.
            if (lockEntry.interestedThreads == 0) {
                LockEntry removed = (LockEntry) ((HashMap) this.extra).remove(str);
                if (!removed.equals(lockEntry)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lockEntry
                            + ", but actually removed: " + removed + ", safeKey: " + str);
                }
                ((LockPool) this.target).offer(removed);
            }
        }
        lockEntry.lock.unlock();
    }

    /**
     * Walks from the least recently used end, returning the first value found; empty groups on the
     * way are unlinked, their keys pooled, and null means every group was empty.
     */
    public Object removeLast() {
        LinkedNode linkedNode = (LinkedNode) this.extra;
        for (LinkedNode linkedNode2 = linkedNode.prev; !linkedNode2.equals(linkedNode); linkedNode2 = linkedNode2.prev) {
            ArrayList arrayList = linkedNode2.values;
            Object removed = null;
            int size = arrayList != null ? arrayList.size() : 0;
            if (size > 0) {
                removed = linkedNode2.values.remove(size - 1);
            }
            if (removed != null) {
                return removed;
            }
            // Drop the empty node from the list and the map.
            LinkedNode linkedNode3 = linkedNode2.prev;
            linkedNode3.next = linkedNode2.next;
            linkedNode2.next.prev = linkedNode3;
            ((HashMap) this.target).remove(linkedNode2.key);
            linkedNode2.key.offer();
        }
        return null;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.target = productDetails;
        // The first offer's token, when present, becomes the default token for these params.
        if (productDetails.a() != null) {
            String offerToken = productDetails.a().a;
            if (offerToken != null) {
                this.extra = offerToken;
            }
        }
    }

    public int size() {
        SectionList sectionList = (SectionList) this.extra;
        if (sectionList != null) {
            return sectionList.size();
        }
        return ((String[]) this.target).length;
    }

    /**
     * Null events are skipped, and logging failures are only reported so billing flow is never
     * interrupted.
     */
    public void log(zzga event) {
        if (event == null) {
            return;
        }
        try {
            zzhd builder = zzhe.zzy();
            builder.zzn((zzgu) this.extra);
            builder.zzl(event);
            ((TransportLogger) this.target).log((zzhe) builder.zzf());
        } catch (Throwable th) {
            zzb.zzl("BillingLogger", "Unable to log.", th);
        }
    }

    public void log(zzge event) {
        if (event == null) {
            return;
        }
        try {
            zzhd builder = zzhe.zzy();
            builder.zzn((zzgu) this.extra);
            builder.zzm(event);
            ((TransportLogger) this.target).log((zzhe) builder.zzf());
        } catch (Throwable th) {
            zzb.zzl("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * The flag is ignored; both fields start null.
     */
    public TaskHolder(int i, boolean z) {
        this.mode = i;
    }

    public TaskHolder(Object obj, int i, Object obj2, boolean z) {
        this.mode = i;
        this.extra = obj;
        this.target = obj2;
    }

    public TaskHolder(boolean z) {
        this.mode = 23;
    }

    public TaskHolder(Context context, zzgu zzguVar) {
        this.mode = 6;
        TransportLogger transportLogger = new TransportLogger();
        // If the transport cannot be set up the logger is marked disabled instead of failing
        // construction.
        try {
            TransportRuntime.initialize(context);
            transportLogger.transport = TransportRuntime.getInstance().newFactory(CCTDestination.INSTANCE)
                    .getTransport("PLAY_BILLING_LIBRARY", zzhe.class, Encoding.of("proto"), new EventTransformer(11));
        } catch (Throwable th) {
            transportLogger.disabled = true;
        }
        this.target = transportLogger;
        this.extra = zzguVar;
    }

    public TaskHolder(int i) {
        this.mode = i;
        switch (i) {
            case 11:
                this.extra = new HashMap<>();
                this.target = new LockPool(0);
                return;
            case 13:
                this.extra = new ArrayList<>();
                this.target = new ArrayList<>();
                return;
            case 19:
                this.extra = new AtomicReference<>();
                this.target = new ArrayMap<>();
                return;
            case 20:
                this.extra = new ArrayList<>();
                this.target = new HashMap<>();
                return;
            case 23:
                this.extra = null;
                this.target = null;
                return;
            // Mode 2 and other defaults build a grouped LRU map: a sentinel head node plus a
            // key-to-node map.
            default:
                this.extra = new LinkedNode(null);
                this.target = new HashMap<>();
                return;
        }
    }

    public TaskHolder(androidx.constraintlayout.core.state.b_2 factory) {
        this.mode = 25;
        this.extra = factory;
    }
}

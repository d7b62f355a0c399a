/*
 * Helper whose behaviour is chosen by the int given to its constructor, used in create,
 * setRetrieverSource and toString. It acts as a pool Factory, a Glide RequestManagerFactory and a
 * datatransport Transformer. create returns an Accumulator for type 3 and otherwise a DigestHolder
 * wrapping a new SHA-256 MessageDigest. The bitmap methods allocate with Bitmap.createBitmap and
 * release by recycling. write saves a GIF resource's bytes to a file, and several lifecycle and
 * cache methods do nothing or return fixed values.
 */
package app.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.collections.Accumulator;
import app.collections.BillingFlowBuilder;
import app.collections.Resource;
import app.digest.DigestHolder;
import app.image.Key;
import app.image.Options;
import app.pool.Factory;
import app.stream.ByteBufferSource;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.util.ByteBufferUtil;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.internal.play_billing.zzhe;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MediaHelper implements Factory, RequestManagerFactory, com.google.android.datatransport.Transformer {

    /**
     * Static slot for a shared instance; nothing in this class assigns it.
     */
    public static MediaHelper instance;

    /**
     * Type 3 is used in create, 19 and 20 in setRetrieverSource, and 15 in toString; any other
     * value takes each switch's default branch.
     */
    public final int type;


    public MediaHelper(int type) {
        this.type = type;
    }

    @Override
    public Object create() {
        switch (type) {
            case 3:
                return new Accumulator();
            default:
                try {
                    // getInstance returns a new digest on every call, so each holder has its own
                    // state; the checked exception is rethrown as unchecked.
                    return new DigestHolder(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    public void prepare(Key options, BillingFlowBuilder callback) {

    }

    @Override
    public Object apply(Object body) {
        // Input must be the play billing type, or a ClassCastException is thrown; the result is
        // whatever zzc returns.
        zzhe bodyToString = (zzhe) body;
        return bodyToString.zzc();
    }

    @Override
    public RequestManager build(Glide m,
                     Lifecycle tl,
                     RequestManagerTreeNode dl,
                     Context applicationContext) {
        // Builds a new RequestManager from the given parts on every call, with no caching.
        return new RequestManager(m, tl, dl, applicationContext);
    }

    public Bitmap acquire(int width, int height, Bitmap.Config config) {
        return
                Bitmap.createBitmap(width, height, config);
    }

    public void trimMemory(int level) {

    }

    public void put(Bitmap bitmap, RequestManagerFactory glideContext) {

    }

    /**
     * Returns null for every key, so no cached file is ever found.
     */
    public File getFile(Key id) {
        return null;
    }

    /**
     * Returns 1 whatever options are given.
     */
    public int getVersion(Options options) {
        return 1;
    }

    public void reset() {

    }

    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public void release(Bitmap bitmap) {
        // Frees the bitmap's pixels, so the bitmap must not be drawn or reused afterwards.
        bitmap.recycle();
    }

    public boolean write(Object data, File file, Options options) {
        // data must be a Resource holding a GifDrawable; any other type throws ClassCastException.
        GifDrawable gifFromStream = (GifDrawable) ((Resource) data).get();
        try {
            ByteBuffer buffer = gifFromStream.getBuffer();
            // A read-only view shares the bytes but keeps its own position, so writing it does not
            // move the drawable's buffer.
            ByteBuffer rawData = buffer.asReadOnlyBuffer();
            ByteBufferUtil.toFile(rawData, file);
            return true;
        } catch (IOException e) {
            Log.isLoggable("GifEncoder", 5);
            // An I/O failure returns false instead of throwing.
            return false;
        }
    }

    public void start(LifecycleListener listener) {
        // Starts the listener at once, as if the lifecycle had already started.
        listener.onStart();
    }

    public void stop() {
    }


    public void remove(LifecycleListener listener) {

    }

    public void setRetrieverSource(MediaMetadataRetriever retriever, Object src) {
        // Type 19 reads a slice of an asset file by offset and length, type 20 reads from a
        // ByteBuffer, and any other type expects a ParcelFileDescriptor; a src of the wrong class
        // throws ClassCastException.
        switch (type) {
            case 19:
                AssetFileDescriptor afd = (AssetFileDescriptor) src;
                retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                break;
            case 20:
                ByteBuffer buffer = (ByteBuffer) src;
                retriever.setDataSource(new ByteBufferSource(buffer));
                break;
            default:
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) src;
                retriever.setDataSource(parcelFileDescriptor.getFileDescriptor());
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 15:
                // Type 15 always returns this fixed string.
                return "|speed:null|pressure:null|distance:null|temperature:null";
            default:
                return super.toString();
        }
    }
}

/*
 * Uses one pair of fields in two ways: as a transcoder, format is a Bitmap.CompressFormat and
 * quality sets the compression level of the bytes written, while createRequest reads format as a
 * String message and quality as a response code.
 */
package app.collections;

import android.graphics.Bitmap;

import app.image.Options;
import app.resource.WrappedResource;
import app.transcode.ResourceTranscoder;
import com.android.billingclient.api.BillingResult;

import java.io.ByteArrayOutputStream;

public final class ParticleState implements ResourceTranscoder
{
    public Object format;
    public int quality;
    public ParticleState(Object format, int quality)
    {
        this.format = format;
        this.quality = quality;
    }
    public BillingResult createRequest()
    {
        return new BillingResult(quality, (String) format);
    }

    @Override
    public Resource transform(Resource resource, Options options)
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) format, quality, os);
        // The source resource is recycled once its bitmap is compressed, so callers must not use
        // it afterwards.
        resource.recycle();
        byte[] bytes = os.toByteArray();
        return new WrappedResource(bytes);
    }

    public ParticleState()
    {
    }

}

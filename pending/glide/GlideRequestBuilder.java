/*
 * Builds requests while keeping every chained call typed as GlideRequestBuilder. Most overrides
 * call the superclass and cast its result back, so a call throws ClassCastException if the
 * superclass returns some other builder type. The load overloads and L skip the superclass: they
 * store the model in x, set z to true and return this builder. clone, duplicate and E_2 all go
 * through super.E_2, so all three produce the same kind of copy. The constructor only forwards its
 * arguments to RequestBuilder.
 */
package glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.collections.EncoderSignature;
import app.wallpaper.adapter.DrawableLoadListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import bitmap.DataFetcherKey;
import bitmap.DownsampleStrategy;

import model.LoadModel;

import options.DiskStrategy;

import request.RequestListener;
import request.RequestOptionsView;

import transformation.Transformation2;

import java.io.File;

/**
 * The Glide request builder.
 */
public final class GlideRequestBuilder extends RequestBuilder {

	@Override
	public final RequestOptionsView transition(final DataFetcherKey options) {
		return ((GlideRequestBuilder) transition(options, true));
	}
	
	@Override
	public final RequestOptionsView lock() {
		return ((GlideRequestBuilder) super.lock());
	}
	
	@Override
	public final RequestBuilder C(final RequestListener l) {
		// Returns this builder itself; whatever super.C returns is ignored.
		super.C(l);
		return this;
	}

	/**
	 * Applies options.
	 * 
	 * @param o RequestOptionsView
	 * @return GlideRequestBuilder
	 */
	@Override
	public final RequestBuilder D_2(final RequestOptionsView o) {
		return ((GlideRequestBuilder) super.D_2(o));
	}

	@Override
	public final RequestOptionsView apply(final RequestOptionsView o) {
		// apply and D_2 both route to super.D_2, so on this class the two names behave the same.
		return ((GlideRequestBuilder) super.D_2(o));
	}
	
	@Override
	public final RequestOptionsView adjusted() {
		return ((GlideRequestBuilder) super.adjusted());
	}
	
	@Override
	public final Object clone() {
		// Copies through super.E_2 rather than super.clone, so clone, duplicate and E_2 give the
		// same result.
		return ((GlideRequestBuilder) super.E_2());
	}

	@Override
	public final RequestBuilder E_2() {
		return ((GlideRequestBuilder) super.E_2());
	}

	@Override
	public final RequestBuilder H(final DrawableLoadListener l) {
		return ((GlideRequestBuilder) super.H(l));
	}
	
	@Override
	public final RequestBuilder load(final Uri u) {
		// Each load overload stores its model as is, with no null check, and a later load replaces
		// the earlier model in x.
		x = u;
		z = true;
		return this;
	}

	@Override
	public final RequestBuilder load(final File f) {
		x = f;
		z = true;
		return this;
	}

	@Override
	public final RequestBuilder load(final String s) {
		x = s;
		z = true;
		return this;
	}
	
	@Override
	public final RequestBuilder L(final LoadModel o) {
		x = o;
		z = true;
		return this;
	}

	@Override
	public final RequestOptionsView duplicate() {
		return ((GlideRequestBuilder) super.E_2());
	}

	@Override
	public final RequestOptionsView setResourceClass(final Class c) {
		return ((GlideRequestBuilder) super.setResourceClass(c));
	}

	@Override
	public final RequestOptionsView setSignature(final EncoderSignature encoderSignature) {
		return ((GlideRequestBuilder) super.setSignature(encoderSignature));
	}

	@Override
	public final RequestOptionsView setStrategy(final DownsampleStrategy ds) {
		// Stores ds under DownsampleStrategy.OPTION through this class's own set override, so the
		// result is cast twice on the way back.
		return ((GlideRequestBuilder) set(DownsampleStrategy.OPTION, ds));
	}

	@Override
	public final RequestOptionsView centerCrop() {
		return ((GlideRequestBuilder) super.centerCrop());
	}

	@Override
	public final RequestOptionsView centerInside() {
		return ((GlideRequestBuilder) super.centerInside());
	}

	@Override
	public final RequestOptionsView fitCenter() {
		return ((GlideRequestBuilder) super.fitCenter());
	}

	@Override
	public final RequestOptionsView noTransform() {
		return ((GlideRequestBuilder) super.noTransform());
	}

	@Override
	public final RequestOptionsView override(final int width, final int height) {
		return ((GlideRequestBuilder) super.override(width, height));
	}

	@Override
	public final RequestOptionsView optionalFitCenter() {
		return ((GlideRequestBuilder) super.optionalFitCenter());
	}

	@Override
	public final RequestOptionsView placeholder(final Drawable d) {
		return ((GlideRequestBuilder) super.placeholder(d));
	}

	@Override
	public final RequestOptionsView dontAnimate() {
		return ((GlideRequestBuilder) super.dontAnimate());
	}

	@Override
	public final RequestOptionsView set(final DiskStrategy key, final DownsampleStrategy value) {
		return ((GlideRequestBuilder) super.set(key, value));
	}
	
	@Override
	public final RequestOptionsView transform(final Transformation2 option) {
		return ((GlideRequestBuilder) super.transform(option));
	}

	@Override
	public final RequestOptionsView optionalCircleCrop() {
		return ((GlideRequestBuilder) super.optionalCircleCrop());
	}

	/**
	 * Sets properties.
	 * 
	 * @param glide Glide
	 * @param requestManager RequestManager
	 * @param transcodeClass Class
	 * @param context Context
	 */
	public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
		// All request state comes from RequestBuilder; this constructor adds nothing of its own.
		super(glide, requestManager, transcodeClass, context);
	}
	
}

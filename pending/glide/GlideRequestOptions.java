/*
 * Holds request options and keeps every chained option call typed as GlideRequestOptions. Most
 * overrides call the superclass and cast its result back. The exception is freeze, which sets
 * frozen directly and returns this same instance. applyOptions gives a typed way to merge plain
 * RequestOptions into this object; GlideRequests uses it to turn any options it is given into a
 * GlideRequestOptions. clone and duplicate both go through super.duplicate.
 */
package glide;

import android.graphics.drawable.Drawable;

import app.collections.EncoderSignature;

import bitmap.DataFetcherKey;
import bitmap.DownsampleStrategy;

import options.DiskStrategy;

import request.RequestOptions;
import request.RequestOptionsView;

import transformation.Transformation2;

/**
 * The Glide request options.
 */
public final class GlideRequestOptions extends RequestOptions {

	@Override
	public final RequestOptionsView transition(final DataFetcherKey options) {
		return ((GlideRequestOptions) transition(options, true));
	}
	
	@Override
	public final RequestOptionsView lock() {
		return ((GlideRequestOptions) super.lock());
	}

	/**
	 * Applies options.
	 * 
	 * @param o RequestOptions
	 * @return GlideRequestOptions
	 */
	public final GlideRequestOptions applyOptions(final RequestOptions o) {
		// Takes the concrete RequestOptions type and returns GlideRequestOptions, so a caller such
		// as GlideRequests.r needs no cast after new GlideRequestOptions().applyOptions(o).
		return ((GlideRequestOptions) super.apply(o));
	}

	@Override
	public final RequestOptionsView apply(final RequestOptionsView o) {
		return ((GlideRequestOptions) super.apply(o));
	}
	
	@Override
	public final RequestOptionsView copy() {
		return ((GlideRequestOptions) super.copy());
	}
	
	@Override
	public final Object clone() {
		// Copies through super.duplicate rather than super.clone, so clone and duplicate return
		// the same kind of copy.
		return ((GlideRequestOptions) super.duplicate());
	}

	@Override
	public final RequestOptionsView duplicate() {
		return ((GlideRequestOptions) super.duplicate());
	}

	@Override
	public final RequestOptionsView setResourceClass(final Class c) {
		return ((GlideRequestOptions) super.setResourceClass(c));
	}

	@Override
	public final RequestOptionsView setSignature(final EncoderSignature encoderSignature) {
		return ((GlideRequestOptions) super.setSignature(encoderSignature));
	}

	@Override
	public final RequestOptionsView setStrategy(final DownsampleStrategy ds) {
		// Shorthand that stores ds under DownsampleStrategy.OPTION. It calls this class's set
		// override, so the value passes through that cast as well.
		return ((GlideRequestOptions) set(DownsampleStrategy.OPTION, ds));
	}

	@Override
	public final RequestOptionsView centerCrop() {
		return ((GlideRequestOptions) super.centerCrop());
	}

	@Override
	public final RequestOptionsView freeze() {
		// Marks this instance as frozen in place and returns it, not a copy.
		frozen = true;
		return this;
	}
	
	@Override
	public final RequestOptionsView centerInside() {
		return ((GlideRequestOptions) super.centerInside());
	}

	@Override
	public final RequestOptionsView fitCenter() {
		return ((GlideRequestOptions) super.fitCenter());
	}

	@Override
	public final RequestOptionsView noTransform() {
		return ((GlideRequestOptions) super.noTransform());
	}

	@Override
	public final RequestOptionsView override(final int width, final int height) {
		return ((GlideRequestOptions) super.override(width, height));
	}

	@Override
	public final RequestOptionsView optionalFitCenter() {
		return ((GlideRequestOptions) super.optionalFitCenter());
	}

	@Override
	public final RequestOptionsView placeholder(final Drawable d) {
		return ((GlideRequestOptions) super.placeholder(d));
	}

	@Override
	public final RequestOptionsView dontAnimate() {
		return ((GlideRequestOptions) super.dontAnimate());
	}

	@Override
	public final RequestOptionsView set(final DiskStrategy key, final DownsampleStrategy value) {
		return ((GlideRequestOptions) super.set(key, value));
	}
	
	@Override
	public final RequestOptionsView transform(final Transformation2 option) {
		return ((GlideRequestOptions) super.transform(option));
	}

	@Override
	public final RequestOptionsView optionalCircleCrop() {
		return ((GlideRequestOptions) super.optionalCircleCrop());
	}
	
}

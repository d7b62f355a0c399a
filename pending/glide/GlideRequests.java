/*
 * Hands out request builders and holds default options for them. as builds a GlideRequestBuilder
 * bound to this manager's glide and context, k asks as for Drawable output, and the load overloads
 * cast the superclass results to GlideRequestBuilder. r makes sure the superclass only ever
 * receives GlideRequestOptions, wrapping any other options first.
 */
package glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import manager.TargetTracker;
import manager.TransitionFactory;

import request.RequestOptions;

import java.io.File;

/**
 * Class for managing Glide requests.
 */
public final class GlideRequests extends RequestManager {

	@Override
	public final RequestBuilder as(final Class transcodeClass) {
		// Every call makes a new builder tied to this manager, so no builder is shared between
		// requests.
		return (new GlideRequestBuilder(glide, this, transcodeClass, context));
	}
	
	@Override
	public final RequestBuilder e() {
		return ((GlideRequestBuilder) super.e());
	}
	
	@Override
	public final RequestBuilder k() {
		return ((GlideRequestBuilder) as(Drawable.class));
	}
	
	@Override
	public final RequestBuilder load(final Uri uri) {
		return ((GlideRequestBuilder) super.load(uri));
	}

	@Override
	public final RequestBuilder load(final File file) {
		return ((GlideRequestBuilder) super.load(file));
	}

	@Override
	public final RequestBuilder load(final String s) {
		return ((GlideRequestBuilder) super.load(s));
	}

	@Override
	public final void r(final RequestOptions o) {
		// Options that are already GlideRequestOptions are passed on unchanged. Any other
		// RequestOptions are merged into a fresh GlideRequestOptions, so the caller's object is
		// not the one stored.
		if (o instanceof GlideRequestOptions) {
			super.r(o);
		} else {
			super.r(new GlideRequestOptions().applyOptions(o));
		}
	}

	/**
	 * Sets properties.
	 * 
	 * @param glide Glide
	 * @param targetTracker TargetTracker
	 * @param requestTracker TransitionFactory
	 * @param context Context
	 */
	public GlideRequests(Glide glide, TargetTracker targetTracker, TransitionFactory requestTracker, Context context) {
		super(glide, targetTracker, requestTracker, context);
	}

	
}

package holder;

import app.resource.WrappedResource;

/**
 * Holds one value through the wrapped-resource base; adds no behaviour.
 */
public final class ValueHolder extends WrappedResource {

	/**
	 * Sets the value.
	 * 
	 * @param value Object
	 */
	public ValueHolder(final Object value) {
		// The value is passed straight to the base class.
		super(value);
	}

	
}

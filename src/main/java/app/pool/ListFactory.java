/*
 * Creates a new, empty ArrayList each time it is asked for an object.
 */
package app.pool;

import java.util.ArrayList;

public final class ListFactory implements Factory
{
	@Override
	public final Object create()
	{
		return new ArrayList();
	}
}

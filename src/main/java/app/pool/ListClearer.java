/*
 * Resets pooled lists by clearing them; any object that is not a List fails the cast.
 */
package app.pool;

import java.util.List;

public final class ListClearer implements Resetter
{
	@Override
	public final void reset(Object obj)
	{
		((List)obj).clear();
	}
}

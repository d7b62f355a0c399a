/*
 * Exposes the state object that FactoryPool flags on acquire and on release.
 */
package app.pool;

import pl.droidsonroids.gif.a_2;

public interface Poolable
{
	a_2 getPoolState();
}

/*
 * Builds factory-backed pools that all share one static DefaultResetter. Each create call makes a
 * new synchronized pool holding at most maxPoolSize objects.
 */
package app.pool;

import androidx.core.util.Pools;

import util.DefaultResetter;

public abstract class FactoryPools
{
	
	public static final DefaultResetter resetter;
	
	static {
		resetter =new DefaultResetter();
	}
	
	public static FactoryPool create(int maxPoolSize, Factory factory)
	{
		Pools.SynchronizedPool pool =new Pools.SynchronizedPool(maxPoolSize);
		return new FactoryPool(pool, factory, resetter);
	}

}

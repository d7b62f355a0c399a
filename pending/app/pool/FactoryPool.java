/*
 * Wraps a synchronized pool so that an empty pool falls back to the factory. For any Poolable
 * object, acquire clears the flag a on its state and release sets it. On release the resetter runs
 * before the object goes back into the pool.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import pl.droidsonroids.gif.a_2;

public final class FactoryPool implements Pools.Pool
{
	public final Pools.SynchronizedPool pool;
	public final Factory factory;
	public final Resetter resetter;
	
	public FactoryPool(Pools.SynchronizedPool pool, Factory factory, Resetter resetter)
	{
		this.pool=pool;
		this.factory=factory;
		this.resetter=resetter;
	}
	
	@Override
	public final Object acquire()
	{
		Object instance=pool.acquire();
		if (instance == null)
		{
			instance=factory.create();
			// The value 2 is Log.VERBOSE, so this log line appears only when verbose logging is
			// enabled for this tag.
			if (Log.isLoggable("FactoryPools", 2))
				Log.v("FactoryPools", "Created new " + instance.getClass());
		}
		
		if ((instance instanceof Poolable))
		{
			a_2 state=((Poolable)instance).getPoolState();
			state.a=false;
		}
		return instance;
	}
	
	@Override
	public final boolean release(Object obj)
	{
		if ((obj instanceof Poolable))
		{
			a_2 state=((Poolable)obj).getPoolState();
			state.a=true;
		}
		// Resetting before release means another thread can never take the object from the shared
		// pool before it has been reset. The call returns false when the pool is already full.
		resetter.reset(obj);
		return pool.release(obj);
	}
}

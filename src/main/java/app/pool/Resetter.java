/*
 * Clears an object's contents before FactoryPool puts it back into its pool.
 */
package app.pool;

public interface Resetter
{
	void reset(Object obj);
}

/*
 * Supplies a new object whenever FactoryPool finds its pool empty.
 */
package app.pool;

public interface Factory
{
	Object create();
}

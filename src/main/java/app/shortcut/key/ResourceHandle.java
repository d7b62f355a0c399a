/*
 * Marker interface that only inherits close() from AutoCloseable, so implementers can be used in
 * try-with-resources.
 */
package app.shortcut.key;

public interface ResourceHandle extends AutoCloseable {

}

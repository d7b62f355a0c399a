/*
 * Combines Serializer and Deserializer so that one object can both write and read a type.
 */
package app.serial;

public interface SerialCodec extends Serializer,Deserializer {
}

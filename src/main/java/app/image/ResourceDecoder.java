/*
 * Decoder contract: handles reports whether a source can be decoded with the options, and decode
 * builds a Resource at the requested width and height.
 */
package app.image;

import app.collections.Resource;

import java.io.IOException;

public interface ResourceDecoder {
    boolean handles(Object source, Options options) throws IOException;
    Resource decode(Object source, int width, int height, Options options) throws IOException;
}

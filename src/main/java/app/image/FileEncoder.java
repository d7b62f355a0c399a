/*
 * Contract for writing data to a file under given Options, returning a boolean result.
 */
package app.image;

import java.io.File;

public interface FileEncoder {
    boolean encodeToFile(Object data, File file, Options options);
}

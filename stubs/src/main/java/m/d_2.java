// Stand-in for the outside EXIF-reading library that the code names under obfuscated names (m.*), not the real
// library: written from its one caller, app.behavior.AdCallback.parse.
package m;

/**
 * Thrown when the data read is not a JPEG or its EXIF header is broken.
 */
public class d_2 extends Exception {
    public d_2(String message) {
        super(message);
    }
}

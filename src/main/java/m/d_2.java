package m;

/**
 * Thrown when the data read is not a JPEG or its EXIF header is broken.
 */
public class d_2 extends Exception {
    public d_2(String message) {
        super(message);
    }
}

package imageheader;

import java.io.IOException;

/**
 * Thrown when the header ends before the bytes asked for were read.
 */
public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        // A fixed message; callers tell this case apart by type.
        super("Unexpectedly reached end of a file");
    }
}

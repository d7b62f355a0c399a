// Stand-in for the outside EXIF-reading library that the code names under obfuscated names (m.*), not the real
// library: written from its one caller, app.behavior.AdCallback.parse.
package m;

/**
 * A tag whose value lies further on in the data: read when the parser reaches offset
 * {@code a.g}; {@code b} tells whether the reader asked for it.
 */
public class e {
    public final i_2 a;
    public final boolean b;

    public e(i_2 a, boolean b) {
        this.a = a;
        this.b = b;
    }
}

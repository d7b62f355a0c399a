// Stand-in for the outside EXIF-reading library that the code names under obfuscated names (m.*), not the real
// library: written from its one caller, app.behavior.AdCallback.parse.
package m;

/**
 * One EXIF tag: id {@code a}, TIFF type {@code b}, {@code count} values, directory {@code e},
 * value {@code f} (null until read) found at offset {@code g} of the TIFF data.
 */
public class i_2 {
    public final short a;
    public final short b;
    public final int count;
    public int e;
    public Object f;
    public int g;

    public i_2(short a, short b, int count, int e) {
        this.a = a;
        this.b = b;
        this.count = count;
        this.e = e;
    }

    /** Value number {@code index} as a number (bytes unsigned; a rational gives its numerator). */
    public long b(int index) {
        if (f instanceof long[]) {
            long[] values = (long[]) f;
            return values[values.length > count ? index * 2 : index];
        }
        if (f instanceof byte[]) {
            return ((byte[]) f)[index] & 0xff;
        }
        return 0;
    }
}

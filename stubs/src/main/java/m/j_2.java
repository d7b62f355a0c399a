// Stand-in for the outside EXIF-reading library that the code names under obfuscated names (m.*), not the real
// library: written from its one caller, app.behavior.AdCallback.parse.
package m;

import java.util.HashMap;
import java.util.Map;

/**
 * The tags of one image file directory ({@code a}: 0 IFD0, 1 IFD1, 2 EXIF, 3 interoperability, 4 GPS),
 * by tag id.
 */
public class j_2 {
    public final int a;
    public final Map<Short, i_2> b = new HashMap<>();

    public j_2(int a) {
        this.a = a;
    }
}

// Stand-in for the outside EXIF-reading library that the code names under obfuscated names (m.*), not the real
// library: written from its one caller, app.behavior.AdCallback.parse.
package m;

import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * What an EXIF read gives: the directories by id ({@code a}), the compressed thumbnail ({@code b})
 * and the uncompressed thumbnail strips by index ({@code c}).
 */
public class b_2 {
    public final j_2[] a = new j_2[5];
    public byte[] b;
    public final ArrayList c = new ArrayList();
    public final ByteOrder order;

    public b_2(ByteOrder order) {
        this.order = order;
    }
}

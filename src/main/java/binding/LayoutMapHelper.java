package binding;

import java.util.HashMap;

/**
 * Fills a data-binding mapper's tag-to-layout map two layouts at a time.
 */
public final class LayoutMapHelper {

    /**
     * Maps each tag to its layout id, overwriting a tag already present.
     */
    public static void putPair(int firstLayout, HashMap map, String firstTag, int secondLayout, String secondTag) {
        map.put(firstTag, firstLayout);
        map.put(secondTag, secondLayout);
    }
}

package scrubber;

import java.util.ArrayList;

/**
 * The scrubber's stops (IndexItem) in strip order.
 */
public final class SectionList extends ArrayList<Object> {
    /**
     * Capacity only; the list starts empty.
     */
    public SectionList(int capacity) {
        super(capacity);
    }
}

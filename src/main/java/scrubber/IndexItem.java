package scrubber;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A scrubber stop: the label shown and the index of the section label it jumps to.
 */
public final class IndexItem {
    public final SelectItem item;
    public final int index;
    public int startIndex;
    public int endIndex;

    public IndexItem(String label, int index) {
        this.item = new SelectItem(label);
        this.index = index;
    }

    /**
     * Adds the whole alphabet as 26 stops. A letter with no section (not a key of letterGroups,
     * which maps the letter's place in the alphabet to its section index) jumps to the next letter
     * that has one, or to the last one after the final letter. The map is emptied for the next group.
     */
    public static void addGroup(SectionList sections, HashMap letterGroups) {
        // First pass from Z back: each letter gets the section of the nearest letter at or after
        // it that has one, or -1.
        int[] targets = new int[26];
        int next = -1;
        for (int i = 25; i >= 0; i--) {
            // Keys must be Integer; the loop index is boxed to Integer, so keys of another type
            // never match.
            Integer section = (Integer) letterGroups.get(i);
            if (section != null) {
                next = section;
            }
            targets[i] = next;
        }
        // If no letter has a section, last stays -1 and every stop gets -1.
        int last = next;
        for (int i = 0; i < 26; i++) {
            Integer section = (Integer) letterGroups.get(i);
            if (section != null) {
                last = section;
            }
            // With C at section 0 and F at section 1, A to C go to 0, D to F to 1, and G to Z to
            // 1.
            int target = targets[i] >= 0 ? targets[i] : last;
            sections.add(new IndexItem(String.valueOf((char) ('A' + i)), target));
        }
        letterGroups.clear();
    }

    public static ArrayList toSelectItems(SectionList sections) {
        ArrayList items = new ArrayList();
        if (sections != null) {
            for (int i = 0; i < sections.size(); i++) {
                items.add(((IndexItem) sections.get(i)).item);
            }
        }
        return items;
    }
}

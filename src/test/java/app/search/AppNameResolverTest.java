package app.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppNameResolverTest {

    /** Letters map to their keypad digit, digits stay; keys start at each word, plus the initials. */
    @Test
    public void namesBecomeKeypadDigitsFromEachWordAndInitials() {
        // Worked example: Google=466453, Play=7529, Store=78673, and the initials G, P, S give
        // 477. A one-word name adds no initials key.
        assertEquals("[466453752978673, 752978673, 78673, 477]",
                AppNameResolver.resolve("Google Play Store").toString());
        assertEquals("[2562522]", AppNameResolver.resolve("Clock22").toString());
        assertEquals("[9999]", AppNameResolver.resolve("wxyz").toString());
        // With no letters or digits there are no keys at all.
        assertEquals("[]", AppNameResolver.resolve(" - ").toString());
    }
}

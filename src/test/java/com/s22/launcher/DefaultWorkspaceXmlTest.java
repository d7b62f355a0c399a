/*
 * Checks that the default home-screen XML resources parse as the launcher reads them. A shared
 * helper walks a resource to the first element inside its root. One test reads the dock file's
 * first entry through the Favorite styleable by index. The other checks that a grid variant's
 * first element is an include of the default page.
 */
package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * The default-workspace files are read by the favorites helper by styleable index (0 className,
 * 1 container, 4 packageName, 5 screen, 11 x) and through include; the dock file must land in the
 * hotseat container.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultWorkspaceXmlTest {

    /**
     * Moves the parser to the first child element of the root and returns it there, so callers can
     * read that element's attributes at once. Both loops fail through assertFalse if the document
     * ends before a start tag turns up.
     */
    private static XmlResourceParser firstItem(Context context, int resId) throws Exception {
        XmlResourceParser parser = context.getResources().getXml(resId);
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG) {
            assertFalse(type == XmlPullParser.END_DOCUMENT);
        }
        // The root must be favorites; the same check guards every resource passed in.
        assertEquals("favorites", parser.getName());
        // The next start tag is the root's first child, which is the element the callers test.
        while ((type = parser.next()) != XmlPullParser.START_TAG) {
            assertFalse(type == XmlPullParser.END_DOCUMENT);
        }
        return parser;
    }

    @Test
    public void dockFileReadsAsHotseatItemsByIndex() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        XmlResourceParser parser = firstItem(context, R.xml.dw_phone_hotseat);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        // The attribute set is read from the parser's current position, so this must run while the
        // parser still sits on the first item.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Favorite);
        assertEquals("favorite", parser.getName());
        assertEquals("com.android.dialer", a.getString(4));
        assertEquals("com.android.dialer.DialtactsActivity", a.getString(0));
        // The container is stored as a string and parsed as a long here, so a non-numeric value
        // fails with an exception rather than an unequal value.
        assertEquals(-101L, Long.parseLong(a.getString(1)));
        assertEquals("0", a.getString(5));
        // The default of -1 makes a missing x attribute fail the check instead of passing as 0.
        assertEquals(0, a.getInt(11, -1));
        a.recycle();
    }

    @Test
    public void gridVariantsIncludeTheDefaultPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        XmlResourceParser parser = firstItem(context, R.xml.default_workspace_6x6);
        assertEquals("include", parser.getName());
        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.Include);
        // A missing or unresolved include reference gives the default 0, which cannot equal the
        // default page's id.
        assertEquals(R.xml.default_workspace, a.getResourceId(0, 0));
        a.recycle();
    }
}

/*
 * Runs IconPackLoader.loadPack against a fake icon pack under Robolectric. Setup registers the
 * package and gives the loader a context whose package contexts answer with PackResources, so each
 * test chooses the pack's xml files by filling a map. The tests check the maps and list built from
 * appfilter and drawable xml, that a second load of the same pack keeps the first result, and that
 * an uninstalled package fails.
 */
package iconedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.XmlResourceParserImpl;
import org.w3c.dom.Document;

import static org.robolectric.Shadows.shadowOf;

/** An icon pack installed in the package manager, its xml resources held by {@link PackResources}. */
@RunWith(RobolectricTestRunner.class)
public class IconPackLoaderTest {
    static final String PACK = "com.example.iconpack";
    Application app;
    PackResources packRes;
    Context caller;

    @Before
    public void installPack() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        // Registers PACK with Robolectric's package manager, so looking it up through the
        // application finds an installed package.
        shadowOf(app.getPackageManager()).installPackage(info);
        packRes = new PackResources(app.getResources());
        // The loader is handed this wrapper instead of the application: any package context it
        // creates keeps the real context's behaviour but reports packRes as its resources.
        caller = new ContextWrapper(app) {
            @Override
            public Context createPackageContext(String packageName, int flags)
                    throws PackageManager.NameNotFoundException {
                Context pack = super.createPackageContext(packageName, flags);
                return new ContextWrapper(pack) {
                    @Override
                    public Resources getResources() {
                        return packRes;
                    }
                };
            }
        };
    }

    @Test
    public void appFilterMapsComponentsToThePacksDrawables() throws Exception {
        packRes.xml.put("appfilter", "<resources>"
                + "<item component=\"ComponentInfo{com.a/com.a.Main}\" drawable=\"a_icon\"/>"
                + "<calendar component=\"ComponentInfo{com.cal/com.cal.Main}\" prefix=\"cal_\"/>"
                + "</resources>");
        IconPackLoader loader = new IconPackLoader();
        loader.loadPack(caller, PACK);

        assertEquals("a_icon", loader.componentToDrawable.get("ComponentInfo{com.a/com.a.Main}"));
        // a calendar keeps its prefix, and its drawable ends on the last day written
        assertEquals("cal_", loader.componentToPrefix.get("ComponentInfo{com.cal/com.cal.Main}"));
        // The calendar entry names no drawable; the expected drawable is its prefix "cal_"
        // followed by 31.
        assertEquals("cal_31", loader.componentToDrawable.get("ComponentInfo{com.cal/com.cal.Main}"));
    }

    @Test
    public void drawableListSkipsTheAppFilterAndSamePackIsNotReread() throws Exception {
        packRes.xml.put("drawable", "<resources><category title=\"Apps\"/><item drawable=\"a_icon\"/></resources>");
        packRes.xml.put("appfilter", "<resources><item component=\"c\" drawable=\"d\"/></resources>");
        IconPackLoader loader = new IconPackLoader();
        loader.loadPack(caller, PACK);
        assertEquals(2, loader.drawableNames.size());
        // Category rows share the list with drawable names, marked by "<>" before their title.
        assertEquals("<>Apps", loader.drawableNames.get(0));
        assertEquals("a_icon", loader.drawableNames.get(1));
        // The appfilter was present, yet the map stays null, so with a drawable list available the
        // loader never builds the component map.
        assertEquals(null, loader.componentToDrawable);

        // Once the entry is removed, getIdentifier answers 0 for "drawable"; the unchanged size
        // shows the second load of the same package kept the first list.
        packRes.xml.remove("drawable");
        loader.loadPack(caller, PACK);
        assertEquals(2, loader.drawableNames.size());
    }

    @Test(expected = PackageManager.NameNotFoundException.class)
    public void missingPackThrows() throws Exception {
        // Passes the bare application, where this package was never installed, and expects
        // loadPack to let NameNotFoundException out.
        new IconPackLoader().loadPack(app, "com.example.notinstalled");
    }

    /** The pack's resources: xml files by name, ids handed out from 1. */
    static class PackResources extends Resources {
        final Map<String, String> xml = new HashMap<>();
        final Map<Integer, String> ids = new HashMap<>();

        PackResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            // 0 is the not-found answer of getIdentifier, given for a non-xml type, another
            // package or a name with no xml text.
            if (!"xml".equals(type) || !PACK.equals(pkg) || !xml.containsKey(name)) {
                return 0;
            }
            // Every call issues a fresh id, even for a name asked before: the first is 0x7f100001,
            // the next 0x7f100002, and both map back to their names.
            int id = 0x7f100001 + ids.size();
            ids.put(id, name);
            return id;
        }

        @Override
        public XmlResourceParser getXml(int id) {
            // An id never issued gives a null name and HashMap.get(null) gives null; a name
            // removed after its id was issued also gives null, so both end in NotFoundException.
            String text = xml.get(ids.get(id));
            if (text == null) {
                throw new NotFoundException("xml " + id);
            }
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
                return new XmlResourceParserImpl(doc, Paths.get("pack.xml"), PACK, PACK, null);
            } catch (Exception e) {
                // Malformed xml surfaces as NotFoundException rather than a parser exception.
                throw new NotFoundException(e.toString());
            }
        }
    }
}

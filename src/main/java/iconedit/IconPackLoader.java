/*
 * Loads an icon pack from another installed package so that its drawables and appfilter rules can
 * be looked up. loadPack switches the context to that package and reads its xml/drawable list into
 * drawableNames. If that list is empty, it reads the appfilter, then the optional icon_pack_cfg.
 * The appfilter is first read as a compiled XML resource by parseAppFilter; if that throws, an
 * appfilter.xml asset or raw file is parsed through the DOM documentBuilder instead. Both paths
 * fill componentToDrawable, componentToPrefix for calendar entries, and the back, upon and mask
 * drawables, which stay set until loadPack moves to another package. context and packageName come
 * from loadPack, so it has to run before the parse methods.
 */
package iconedit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.net.AppUtils;

public final class IconPackLoader {

  // a Canvas is created once when the class is loaded
  static {
    new Canvas();
  }

  /**
   * Package of the icon pack; every getIdentifier lookup below searches this package.
   */
  public String packageName;
  /**
   * Maps a component string from an item or calendar tag to a drawable name; a later put for the
   * same component overwrites the earlier one.
   */
  public HashMap componentToDrawable;
  /**
   * Maps a calendar component to the drawable name prefix given by its calendar tag.
   */
  public HashMap componentToPrefix;

  /**
   * Drawables named by the iconback tag's attributes; null means not yet loaded for the current
   * pack, which is what lets both parse paths fill it only once.
   */
  public ArrayList backs;
  public ArrayList uppons;
  /**
   * Drawable named by the iconmask tag's first attribute; null until loaded, and it stays null if
   * the name does not resolve.
   */
  public Drawable mask;

  /**
   * Names from the pack's drawable XML in document order; category titles share the list, stored
   * as "<>" plus the title.
   */
  public ArrayList drawableNames;
  /**
   * Package whose load finished completely; it is null while a load is running, so a load that
   * threw is repeated on the next call with the same name.
   */
  public String currentPackage;
  /**
   * Package context of the icon pack, or the caller's context when createPackageContext returned
   * null.
   */
  public Context context;
  /**
   * DOM parser used only by the appfilter fallback in loadAppFilter; it has to be set before that
   * path runs, because it is dereferenced there.
   */
  public DocumentBuilder documentBuilder;

  /**
   * load the drawable from resource id, or null if it is not found.
   */
  public static Drawable loadDrawable(Resources res, int id) {
    Drawable result;
    // Only NotFoundException is caught; an id of 0 from a name that getIdentifier could not
    // resolve lands here and yields null.
    try {
      result = res.getDrawable(id);
    } catch (Resources.NotFoundException ex) {
      result = null;
    }
    return result;
  }

  /*
   * load the appfilter of the icon pack
   */
  public final void loadAppFilter() throws IOException, SAXException {
    // The maps are reused across packs and emptied here so entries from an earlier load do not
    // remain.
    if (componentToDrawable == null) {
      componentToDrawable = new HashMap<>(20);
    } else {
      componentToDrawable.clear();
    }
    if (componentToPrefix == null) {
      componentToPrefix = new HashMap<>(20);
    } else {
      componentToPrefix.clear();
    }
    try {
      // An exception thrown out of parseAppFilter, such as the NotFoundException from a missing
      // xml/appfilter resource, switches to the DOM fallback; entries it already put stay in the
      // maps.
      parseAppFilter();
    }catch (Exception e){
      InputStream appFilter = null;
      Exception losException;
      try {
        // When the asset cannot be opened, appFilter stays null and the raw file is tried next.
        appFilter = context.getAssets().open("appfilter.xml");
      }catch (IOException e1){
        losException = e1;
        appFilter = null;
      }catch (Exception e2){
        losException = e2;
      }
      if (appFilter == null) {
        try {
          // The name is looked up with its extension as given; a result of 0 makes openRawResource
          // throw, which leaves appFilter null, and the parse below then receives null and throws
          // out of loadAppFilter.
          int appfilterId = this.context.getResources().getIdentifier("appfilter.xml","raw", packageName);
          appFilter = this.context.getResources().openRawResource(appfilterId);
        }catch (Exception e3){
          losException = e3;
          appFilter = null;
        }
      }

      final Element rootElement = documentBuilder.parse(appFilter).getDocumentElement();
      NodeList list = rootElement.getElementsByTagName("item");
      for (int i = 0; i < list.getLength(); i++) {
        // Each item maps its component attribute to its drawable attribute; under DOM a missing
        // attribute is read as an empty string.
        Element item = (Element) list.item(i);
        String component = item.getAttribute("component");
        String drawable = item.getAttribute("drawable");
        componentToDrawable.put(component, drawable);
      }

      // for calendar info
      if (rootElement.getElementsByTagName("calendar").getLength() > 0) {
        // Only the first calendar tag is read.
        Element item = (Element) rootElement.getElementsByTagName("calendar").item(0);
        String component = item.getAttribute("component");
        String prefix = item.getAttribute("prefix");
        componentToPrefix.put(component, prefix);

        // The loop puts prefix+1 through prefix+31 under the same key, so the component ends up
        // mapped to prefix plus 31; with a prefix of "cal_" the final value is "cal_31".
        int date = 1;
        while (date <= 31) {
          componentToDrawable.put(component, prefix + date);
          date++;
        }
      }

      // for icon background
      NodeList iconBackList = rootElement.getElementsByTagName("iconback");
      // getElementsByTagName never returns null; the length check skips a missing tag and backs is
      // not reloaded.
      if (iconBackList != null && iconBackList.getLength() > 0 && backs == null) {
        backs = new ArrayList<>(4);
        PackageManager packageManager = context.getPackageManager();
        Resources res = null;
        try {
          res = packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e2) {

        }
        Element ic = (Element) iconBackList.item(0);
        NamedNodeMap attrs = ic.getAttributes();
        // Every attribute of the first iconback tag names one drawable, whatever the attribute is
        // called; a name that does not resolve gives null from loadDrawable and is skipped.
        for (int i = 0; i < attrs.getLength(); i++) {
          Node attr = attrs.item(i);
          String attrKey = attr.getNodeName();
          String attrVal = ic.getAttribute(attrKey);
          Drawable iconBack = loadDrawable(res,
              res.getIdentifier(attrVal, "drawable", packageName));
          if (iconBack != null) {
            backs.add(iconBack);
          }
        }

      }

      // for icon upon layout
      NodeList iconUponList = rootElement.getElementsByTagName("iconupon");
      if (iconUponList != null && iconUponList.getLength() > 0 && uppons == null) {
        uppons = new ArrayList<>(4);
        PackageManager packageManager = context.getPackageManager();
        Resources res = null;
        try {
          res = packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e2) {
        }
        Element ic = (Element) iconUponList.item(0);
        NamedNodeMap attrs = ic.getAttributes();
        // Same rule as for iconback: each attribute of the first iconupon tag is one candidate
        // drawable, and unresolved names are skipped.
        for (int i = 0; i < attrs.getLength(); i++) {
          Node attr = attrs.item(i);
          String attrKey = attr.getNodeName();
          String attrVal = ic.getAttribute(attrKey);
          Drawable iconUpon = loadDrawable(res, res.getIdentifier(
              attrVal, "drawable", packageName));
          if (iconUpon != null) {
            uppons.add(iconUpon);
          }
        }
      }

      // for icon mask layout
      NodeList iconMaskList = rootElement.getElementsByTagName("iconmask");
      if (iconMaskList != null && iconMaskList.getLength() > 0 && mask == null) {
        PackageManager packageManager = context.getPackageManager();
        Resources res = null;
        try {
          res = packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e2) {

        }
        Element ic = (Element) iconMaskList.item(0);
        NamedNodeMap attrs = ic.getAttributes();
        // Only the first attribute of the first iconmask tag is used.
        Node attr = attrs.item(0);
        String attrKey = attr.getNodeName();
        String attrVal = ic.getAttribute(attrKey);
        mask = loadDrawable(res, res.getIdentifier(attrVal, "drawable", packageName));
      }

      if (rootElement.getElementsByTagName("scale") != null) {
        try {
          Element ic = (Element) iconUponList.item(0);
          NamedNodeMap attrs = ic.getAttributes();
          Node attr = attrs.item(0);
          String attrKey = attr.getNodeName();
          String attrVal = ic.getAttribute(attrKey);
          Float.parseFloat(attrVal);
        } catch (Exception e5) {

        }
      }

    }
  }

  /**
   * load the appfilter xml resource
   */
  public final void parseAppFilter() {
    // These are the pack context's resources, so identifiers are resolved inside the icon pack.
    Resources resource = context.getResources();
    int appfilterid = resource.getIdentifier("appfilter", "xml", packageName);
    // With an identifier of 0, getXml throws Resources.NotFoundException outside the try below;
    // that exception is what sends loadAppFilter to its fallback.
    XmlPullParser appfilter = context.getResources().getXml(appfilterid);
    try {
      // The parser starts on START_DOCUMENT; this advances it to the first real event.
      appfilter.next();
      int eventType = appfilter.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        final String tag;
        // An exception while handling one tag is swallowed here and the loop continues with the
        // next event.
        try {
          tag = appfilter.getName();
          if (eventType == XmlPullParser.START_DOCUMENT) {
          } else if (eventType == XmlPullParser.START_TAG) {
            if (tag != null) {
              if (tag.equals("item")) {
                String componentName = appfilter.getAttributeValue(null, "component");
                String drawableName = appfilter.getAttributeValue(null, "drawable");
                componentToDrawable.put(componentName, drawableName);
              } else if (tag.equals("iconback")) {
                int numAttrs = appfilter.getAttributeCount();
                // backs, uppons and mask are only filled once per pack; loadPack resets them for
                // a new pack.
                if (backs == null) {
                  backs = new ArrayList(numAttrs);
                  for (int n = 0; n < numAttrs; n++) {
                    String string = appfilter.getAttributeValue(n);
                    Drawable b = loadDrawable(resource,
                        resource.getIdentifier(string, "drawable", packageName));
                    if (b != null) {
                      backs.add(b);
                    }
                  }
                }
              } else if (tag.equals("iconupon")) {
                int numAttrs = appfilter.getAttributeCount();
                if (uppons == null) {
                  uppons = new ArrayList(numAttrs);
                  for (int n = 0; n < numAttrs; n++) {
                    String string = appfilter.getAttributeValue(n);
                    Drawable drawable = loadDrawable(resource, resource.getIdentifier(
                        string, "drawable", packageName));
                    if (drawable != null) {
                      uppons.add(drawable);
                    }
                  }
                }
              } else if (tag.equals("iconmask")) {
                if (mask == null) {
                  // The mask name comes from the first attribute, whatever it is called.
                  String string = appfilter.getAttributeValue(0);
                  Drawable drawable = loadDrawable(resource, resource.getIdentifier(
                      string, "drawable", packageName));
                  this.mask = drawable;
                }
              } else if (tag.equals("scale")) {
                String factor = appfilter.getAttributeValue(0);
                try {
                  Float.parseFloat(factor);
                } catch (Exception e) {
                }
              } else if (tag.equals("calendar")) {
                // Calendar entries are handled as in the DOM path, so the component ends mapped to
                // the prefix plus 31.
                String componentName = appfilter.getAttributeValue(null, "component");
                String prefix = appfilter.getAttributeValue(null, "prefix");
                componentToPrefix.put(componentName, prefix);
                int date = 1;
                while (date <= 31) {
                  componentToDrawable.put(componentName, prefix + date);
                  date++;
                }
              }
            }
          }
        } catch (Exception e3) {
        }
        // next() sits outside the inner try, so a parser error from it ends the whole loop through
        // the outer catch.
        eventType = appfilter.next();
      }
    } catch (XmlPullParserException e) {
      // Parser errors are printed and not rethrown, so they never trigger loadAppFilter's
      // fallback; whatever was read before the error is kept.
      e.printStackTrace();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
  }

  /**
   * Reads the pack's xml/drawable resource into drawableNames, adding each item's drawable
   * attribute and each category's title with a "<>" prefix, in document order.
   */
  public final void parseDrawableXml() {
    Resources resource = context.getResources();
    // A missing resource gives id 0, and getXml then throws out of this method; loadPack catches
    // that and goes on to read the appfilter.
    int drawableid = resource.getIdentifier("drawable", "xml", packageName);
    XmlPullParser appfilter = context.getResources().getXml(drawableid);
    try {
      appfilter.next();
      int eventType = appfilter.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        final String tag;
        try {
          tag = appfilter.getName();
          if (eventType == XmlPullParser.START_DOCUMENT) {
          } else if (eventType == XmlPullParser.START_TAG) {
            if (tag != null) {
              if (tag.equals("item")) {
                String drawableName = appfilter.getAttributeValue(null, "drawable");
                // drawableNames must already exist; loadPack creates or clears it before calling
                // this.
                drawableNames.add(drawableName);
              } else if (tag.equals("category")) {
                String title = appfilter.getAttributeValue(null, "title");
                drawableNames.add("<>" + title);
              }
            }
          }
          eventType = appfilter.next();
        } catch (Exception e3) {
        }
      }
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (IOException e1) {
      e1.printStackTrace();
    }

  }

  /**
   * load the icon_pack_cfg xml if the pack has one
   */
  public final void parseIconPackConfig() {
    Resources resource = context.getResources();
    // 0 means the pack has no icon_pack_cfg, and nothing is read.
    int config_id = resource.getIdentifier("icon_pack_cfg", "xml", packageName);
    if (config_id != 0) {
      XmlPullParser config = context.getResources().getXml(config_id);
      try {
        config.next();
        int eventType = config.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
          final String tag;
          try {
            tag = config.getName();
            if (eventType == XmlPullParser.START_DOCUMENT) {
            } else if (eventType == XmlPullParser.START_TAG) {
              if (tag != null) {
                // The cut_as_base_icon_f factor is parsed as given.
                if ("cut_as_base_icon_f".equals(tag)) {
                  String factor = config.getAttributeValue(null, "factor");
                  if (!TextUtils.isEmpty(factor)) {
                    Float.parseFloat(factor);
                  }
                } else {
                  String factor = config.getAttributeValue(null, "factor");
                  if (!TextUtils.isEmpty(factor)) {
                    // For every other tag, the last character of the factor is cut off before
                    // parsing; a factor that still does not parse is swallowed by the per-tag
                    // catch.
                    Float.parseFloat(factor.substring(0, factor.length() - 1));
                    if ("add_base_icon_and_app_icon_zoom_down".equals(tag)) {
                    } else if ("add_mask_icon_and_special_app_icon_zoom".equals(tag)) {
                    } else if ("add_mask_icon_and_square_app_icon_zoom".equals(tag)) {
                    } else if ("add_mask_icon_and_circle_app_icon_zoom".equals(tag)) {
                    } else if ("cut_as_base_icon_and_circle_app_icon_need_zoom_up".equals(tag)) {
                    }
                  }
                }
              }
            }
          } catch (Exception e3) {
          }
          eventType = config.next();
        }
      } catch (XmlPullParserException e) {
        e.printStackTrace();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
  }

  /**
   * Switches the loader to pack s; a call for the pack already loaded returns at once.
   * createPackageContext throws NameNotFoundException for a package that is not installed, and
   * exceptions from loadAppFilter also leave this method; either way currentPackage stays null.
   */
  public final void loadPack(Context context, String s) throws PackageManager.NameNotFoundException, IOException, SAXException {
    if (TextUtils.equals(currentPackage, s)) {
      return;
    }
    // Cleared first so that, if any step below throws, a later call with the same name loads it
    // again instead of returning early.
    currentPackage = null;
    this.packageName = s;
    // Reset so that the appfilter parse loads this pack's decorations, since both parse paths only
    // fill them while they are null.
    backs = null;
    uppons = null;
    mask = null;
    this.context = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
    if (this.context == null) {
      this.context = context;
    }
    if (drawableNames == null) {
      drawableNames = new ArrayList();
    } else {
      drawableNames.clear();
    }

    try {
      parseDrawableXml();
    } catch (Exception e) {

    }

    // The appfilter is read only when the drawable XML produced no names.
    if (AppUtils.isCollectionEmpty(drawableNames)) {
      this.loadAppFilter();
    }

    try {
      parseIconPackConfig();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Set last, after every step has completed.
    currentPackage = s;

  }

}

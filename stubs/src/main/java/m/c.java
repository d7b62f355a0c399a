// Stand-in for the outside EXIF-reading library that the code names under obfuscated names (m.*), not the real
// library: written from its one caller, app.behavior.AdCallback.parse.
package m;

/**
 * The EXIF reader's owner; an {@link h_2} parser is opened for one.
 */
public class c {
}

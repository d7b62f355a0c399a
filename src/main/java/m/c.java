package m;

/**
 * The EXIF reader's owner; an {@link h_2} parser is opened for one.
 */
public class c {
}

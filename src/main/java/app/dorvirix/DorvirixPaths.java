package app.dorvirix;

import java.io.File;

public abstract class DorvirixPaths {
    /**
     * Relative path .dorvirix/dorvirix built with the platform separator.
     */
    public static final String dirName = (new StringBuilder(".dorvirix")).append(File.separator).append("dorvirix").toString();
}

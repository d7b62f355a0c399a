/*
 * Passes a vh value, zip file and output directory unchanged to the FileChecker constructor and
 * adds nothing else.
 */
package app.file;

import com.ironsource.vh;

import java.io.File;

public final class ArchiveFile extends FileChecker {
    public ArchiveFile(vh vh, File zipFile, String outputDir) {
        super(vh, zipFile, outputDir);
    }
}

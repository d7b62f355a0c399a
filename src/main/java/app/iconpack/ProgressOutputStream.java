/*
 * Writes a file and, after each block write, adds the byte count to a counter on the owning task
 * and publishes the new total as that task's progress. The kind fixed at construction picks the
 * owner's type: 0 FileChecksum, 1 ThemeDownloadTask, anything else FileUnpackTask. A task of
 * another type fails with ClassCastException on the first write.
 */
package app.iconpack;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * description  进度评估
 */
public final class ProgressOutputStream extends FileOutputStream {
    public final AsyncTask task;
    public final int kind;

    public ProgressOutputStream(AsyncTask task, File file, int kind) throws FileNotFoundException {
        super(file);
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // Counting only after the write succeeds means bytes of a failed write are never reported.
        super.write(buffer, byteOffset, byteCount);
        switch (this.kind) {
            case 0:
                AsyncTask asyncTask = this.task;
                ((FileChecksum) asyncTask).bytesWritten = ((FileChecksum) asyncTask).bytesWritten + byteCount;
                FileChecksum.publishValues((FileChecksum) asyncTask, new Integer[]{Integer.valueOf(((FileChecksum) asyncTask).bytesWritten)});
                return;
            case 1:
                AsyncTask asyncTask2 = this.task;
                ((ThemeDownloadTask) asyncTask2).progress = ((ThemeDownloadTask) asyncTask2).progress + byteCount;
                ThemeDownloadTask.postProgress((ThemeDownloadTask) asyncTask2, new Integer[]{Integer.valueOf(((ThemeDownloadTask) asyncTask2).progress)});
                return;
            default:
                AsyncTask asyncTask3 = this.task;
                ((FileUnpackTask) asyncTask3).bytesWritten = ((FileUnpackTask) asyncTask3).bytesWritten + byteCount;
                FileUnpackTask.publishValues((FileUnpackTask) asyncTask3, new Integer[]{Integer.valueOf(((FileUnpackTask) asyncTask3).bytesWritten)});
                return;
        }

    }
}

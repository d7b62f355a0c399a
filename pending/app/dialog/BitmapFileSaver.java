/*
 * Receives a loaded drawable as a bitmap target and writes it to the given file as a PNG. When the
 * context holder reports a folder page state, the bitmap is first passed through the launcher's
 * icon builder, and that result replaces it if one comes back. Failures while building or writing
 * are caught and dropped, so callers never see an error.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.io.IoUtils;
import app.target.BitmapTarget;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.FolderPageState;
import app.launcher.util.LauncherUtils;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapFileSaver extends BitmapTarget {
	public final Context context;
	public final File file;

	public BitmapFileSaver(Context context, File file) {
		super(0);
		this.context = context;
		this.file = file;
	}

	@Override
	public void onResourceReady(Object resource) {
		Drawable d = (Drawable) resource;
		File file = this.file;
		// Only BitmapDrawable resources are handled; any other drawable type is ignored and
		// nothing is written.
		if (d instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

			Bitmap tmpBitmap = bitmap;
			FolderPageState svc = AppContextHolder.getInstance(context).folderPageState;
			Bitmap badgedBitmap = null;
			// The icon build runs only when folderPageState is non-null; if it throws,
			// badgedBitmap stays null and the plain bitmap is saved.
			if (svc != null) {
				try {
					BitmapDrawable tmp = new BitmapDrawable(tmpBitmap);
					badgedBitmap = LauncherUtils.createIconBitmap(tmp, context);
				} catch (Exception e) {
				}
			}

			if (badgedBitmap != null) {
				tmpBitmap = badgedBitmap;
			}
			bitmap = tmpBitmap;
			if (bitmap != null) {
				FileOutputStream output = null;

				try {
					// Missing parent directories are created first; an existing file is
					// overwritten by the stream.
					if (!file.exists()) {
						file.getParentFile().mkdirs();
						file.createNewFile();
					}
					output = new FileOutputStream(file);
					// PNG is lossless, so the quality value of 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
					output.flush();
					output.close();
				} catch (Exception e) {
				} finally {
					try {
						// Closing again in finally releases the stream when compress or flush
						// throws before the close above runs.
						IoUtils.closeQuietly(output);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	public void onLoadFailed(Drawable d) {
	}
}

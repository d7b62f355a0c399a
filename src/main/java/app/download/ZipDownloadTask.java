/*
 * Downloads a file over HTTP on a background thread into targetDir+fileName, shows percent
 * progress in the TextView held by viewHolder, then unpacks it as a zip into targetDir and deletes
 * the archive. doInBackground streams the body to disk. Only when the written length equals the
 * server's Content-Length does it call extractZip, which appends each extracted path to
 * extractedFiles. onPostExecute then reads that list on the main thread and sends message 3 to
 * handler when it holds entries, or 4 when it is empty. The caller must set every public field
 * before execute.
 */
package app.download;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import app.collections.BillingFlowBuilder;

import com.s22.launcher.LauncherHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 下载文件
 */
public final class ZipDownloadTask extends AsyncTask<Void, Integer, Boolean> {
	public String downloadUrl;// 下载链接地址
	/**
	 * Joined to fileName by plain concatenation, so it needs a trailing separator; for example
	 * "/sdcard/x/" and "a.zip" give "/sdcard/x/a.zip".
	 */
	public String targetDir;//  下载到的目标文件夹
	public String fileName;// 下载好后的文件名
	/**
	 * Must be non-null before execute: extractZip adds to it on the background thread and
	 * onPostExecute reads its size, and whether it is empty picks message 3 or 4.
	 */
	public ArrayList<String> extractedFiles;
	public LauncherHandler handler;
	public BillingFlowBuilder viewHolder;

	@Override
	public final Boolean doInBackground(Void[] objects) {
		// A task cancelled before it starts returns false without touching the network or disk.
		if (isCancelled()){
			return Boolean.FALSE;
		}
		File targetLocation = new File(targetDir);
		if (!targetLocation.exists()) {
			targetLocation.mkdirs();
		}
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Both timeouts are 5 * 10000 = 50000 ms, that is 50 seconds.
			conn.setConnectTimeout(5 * 10000);
			conn.setReadTimeout(5* 10000);
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			int contentLength = conn.getContentLength();
			// Any old file at the destination is deleted first; the FileOutputStream below creates
			// it again.
			File targetFile = new File(targetDir+fileName);
			if (targetFile.exists()){
				deleteRecursively(targetFile);
			} else {
				targetFile.createNewFile();
			}
			targetFile.setReadable(true);
			targetFile.setWritable(true);
			targetFile.setExecutable(true);
			FileOutputStream fos = new FileOutputStream(targetFile);
			int readedCount;
			long totalCount = 0;
			byte[] buffer = new byte[256];
			while((readedCount =inputStream.read(buffer))!= -1) {
				totalCount += readedCount;
				// Percent of the body received so far: 512 of 2048 bytes gives 51200/2048 = 25.
				long percent = (totalCount*100)/contentLength;
				publishProgress((int)percent);
				fos.write(buffer, 0, readedCount);
			}
			inputStream.close();
			fos.flush();
			fos.close();
			conn.disconnect();
			// A length mismatch skips extraction and leaves extractedFiles untouched, yet the
			// method still returns true; every path past the cancel check returns true.
			if (contentLength == targetFile.length()) {
				Log.e("tag", "*************下载完成：准备解压  "+targetFile.getAbsolutePath()+"  "+targetFile.getName());
				extractZip(targetFile,targetLocation.getAbsolutePath());
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public final void onProgressUpdate(Integer[] values) {
		if (!isCancelled()) {
			super.onProgressUpdate(values);
			if (viewHolder != null) {
				String speedtext = "Loading......." + values[0] + "%";
				BillingFlowBuilder holder = viewHolder;
				TextView textView = (TextView) holder.source;
				if (textView != null) {
					textView.setText(speedtext);
				}
				// From 99 percent on, the progress text is replaced by the decompress notice,
				// since extraction starts right after the last chunk.
				if (values[0] >= 99) {
					BillingFlowBuilder holder1 = viewHolder;
					TextView textView2 = (TextView) holder1.source;
					if (textView2 != null) {
						textView2.setText("Decompressing");
					}
				}
			}
		}
	}
	/**
	 * Deletes children before their directory, because File.delete only removes empty directories;
	 * a missing file is a no-op.
	 */
	public static void deleteRecursively(File file) {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
			}
			for (int i = 0; i < files.length; i++) {
				deleteRecursively(files[i]);
			}
		}
		file.delete();
	}
	@Override
	public final void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		// Message 3 when at least one entry path was recorded, 4 when none was.
		if (aBoolean) {
			if (extractedFiles.size() > 0) {
				handler.sendEmptyMessage(3);
			} else {
				handler.sendEmptyMessage(4);
			}
		}
	}
	/**
	 * 打开文件目录的解压文件
	 */
	public final void extractZip(File targetFile, String targetDir) throws IOException {
		File targetLocation = new File(targetDir);
		if (!targetLocation.exists()) {
			targetLocation.mkdir();
		}
		ZipFile zipFile = new ZipFile(targetFile);
		Enumeration<?> entries = zipFile.entries();
		byte[] buffer = new byte[1024];
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String entryName = entry.getName();
			File outputFile = new File(targetDir, entryName);
			// Defensive! Don't write outside target directory
			try {
				String target = outputFile.getCanonicalPath();
				// Stops the whole extraction at the first entry whose canonical path leaves
				// targetDir, such as "../x"; targetDir is compared as the string passed in.
				if (!target.equals(targetDir) && !target.startsWith(targetDir + File.separator)) {
					String errorMessage = "Found Zip Path Traversal Vulnerability with " + target;
					throw new SecurityException(errorMessage);
				}
			} catch (SecurityException e) {
				return;
			}
			// The path is recorded before the existence check below, so entries already on disk
			// are still listed even though they are not rewritten.
			if (!outputFile.isDirectory()) {
				extractedFiles.add(outputFile.getAbsolutePath());
			}
			// Directory entries write nothing; the folders a file needs are made when that file is
			// written.
			if (entry.isDirectory()) {
				String name = new String(new StringBuilder().append(targetDir).append(entry.getName()).toString().getBytes("8859_1"), "GB2312");
				new File(name);
				continue;
			}
			if (outputFile.exists()) {
				continue;
			}
			// Names with slashes are rebuilt one segment at a time, each re-decoded from
			// ISO-8859-1 bytes as GB2312: "a/b/c.png" gives parent targetDir/a/b and file
			// targetDir/a/b/c.png, and the result is checked against targetDir again after
			// decoding.
			String[] dirNames = entry.getName().split("/");
			File tempFile = new File(targetDir);
			if (dirNames.length > 1) {
				for (int i = 0; i < dirNames.length - 1; i++) {
					String name = dirNames[i];
					try {
						name = new String(name.getBytes("8859_1"), "GB2312");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					tempFile = new File(tempFile, name);
				}
				File parentDir = tempFile;
				String name = dirNames[dirNames.length - 1];
				try {
					name = new String(name.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				tempFile = new File(tempFile, name);
				if (!isInsideDir(tempFile, targetDir)) {
					return;
				}
				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
			} else {
				// A name with no slash is written under targetDir as is, without re-decoding.
				tempFile = outputFile;
			}
			FileOutputStream fos = new FileOutputStream(tempFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			InputStream is = zipFile.getInputStream(entry);
			BufferedInputStream bis = new BufferedInputStream(is);
			int len = 0;
			while ((len = bis.read(buffer, 0, 1024)) != -1) {
				bos.write(buffer, 0, len);
			}
			Log.e("tag", "************* 解压中。。。。" + outputFile.getAbsolutePath()  + "  " + outputFile.getName());
			bis.close();
			bos.close();
		}
		zipFile.close();
		// The downloaded archive is removed once all entries are written.
		deleteRecursively(targetFile);
	}

	/**
	 * Same prefix test as the per-entry check, applied here to the re-decoded path.
	 */
	private static boolean isInsideDir(File file, String dir) throws IOException {
		String path = file.getCanonicalPath();
		return path.equals(dir) || path.startsWith(dir + File.separator);
	}
}

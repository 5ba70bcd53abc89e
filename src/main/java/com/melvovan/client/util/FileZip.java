package com.melvovan.client.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files and whole directory trees into one zip stream; entry names are built from the
 * source's own name plus relative child paths joined with "/".
 */
public class FileZip {

	private static final String TAG = "FileZip";
	private static final int BUFFER = 2048;

	/**
	 * 
	 * Description Privately add data of a ZipEntry
	 * 
	 * @param zos ZipOutputStream object
	 * @param zipEntityName zipEntityName can not be null;
	 * @return success or failure
	 */
	private static boolean addNextEntry(ZipOutputStream zos, String zipEntityName) {
		try {
			// putNextEntry closes any previous entry first, so entries are written one after
			// another; a duplicate name makes it throw, which ends in a false return here.
			zos.putNextEntry(new ZipEntry(zipEntityName));
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "ZipException " + "addNextEntry" + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * 
	 * Description Packing files and directory
	 * 
	 * @param f file or directory to pack
	 * @param base entry name inside the archive
	 * @param zout target zip stream
	 */
	private static void zip(File f, String base, ZipOutputStream zout) throws IOException {
		if (f.isDirectory()) {
			// if type of f is Directory, traverse its sub-dir 
			File[] fls = f.listFiles();
			// An empty or unlistable directory still gets an entry ending in "/" so it shows up in
			// the archive; non-empty directories get no entry of their own.
			if (fls == null || fls.length == 0) {
				addNextEntry(zout, base + "/");
			}
			for (int i = 0; fls != null && i < fls.length; i++) {
				// Recursion keeps the path relative to the top-level source, e.g. dir "a" with
				// file "b.txt" becomes entry "a/b.txt".
				zip(fls[i], base + "/" + fls[i].getName(), zout);
			}
		}
		else {
			FileInputStream fin = null;
			BufferedInputStream in = null;
			// if type of f is File, then add one Entry into zout
			byte[] buf = new byte[BUFFER];
			int len;
			fin = new FileInputStream(f);
			in = new BufferedInputStream(fin, BUFFER);
			// If the entry cannot be opened the file's bytes are skipped, so they never land
			// inside the previous entry.
			try {
				if (addNextEntry(zout, base)) {
					while ((len = in.read(buf, 0, BUFFER)) != -1) {
						zout.write(buf, 0, len);
					}
				}
			} finally {
				in.close();
				fin.close();
			}
		}
	}

	/**
	 * 
	 * 
	 * Description   Packing many files into one stream
	 * @param srcFilePath from Files Path List
	 * @param outstream target stream
	 * @return false when the parameters are illegal or packing failed
	 */
	public static boolean zipFiles(String[] srcFilePath, OutputStream outstream) {
		if (srcFilePath == null || srcFilePath.length == 0 || outstream == null) {
			Log.e(TAG, "zipFiles Parameter Illegal");
			return false;
		}
		try {
			BufferedOutputStream bos = null;
			ZipOutputStream zipOutstream = null;
			bos = new BufferedOutputStream(outstream);
			zipOutstream = new ZipOutputStream(bos);

			File file;
			// Missing or unreadable paths are skipped silently; the archive still holds the rest.
			for (int i = 0; i < srcFilePath.length; i++) {
				file = new File(srcFilePath[i]);
				if (!file.exists() || !file.canRead()) {
					continue;
				}
				// scan all files ,then add them to zipOutstream
				zip(file, file.getName(), zipOutstream);
			}
			// Closing the zip stream writes the central directory and also closes the caller's
			// outstream through the buffer.
			zipOutstream.close();
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ZipException zipFiles " + "IOException" + e.getMessage());
			return false;
		}
	}

	/**
	 * 
	 * 
	 * Description Packing many files into one file
	 * @param srcFilePath from Files Path List
	 * @param destPath to Destination Path
	 */
	public static void zipFiles(String[] srcFilePath, String destPath) {
		if (srcFilePath == null || srcFilePath.length == 0 || destPath == null) {
			Log.e(TAG, "zipFiles Parameter Illegal");
			return;
		}
		OutputStream outstream = null;
		try {
			File file = new File(destPath);
			// The destination file exists before streaming; on an exception it is deleted below so
			// no partial archive is left.
			file.createNewFile();
			outstream = new FileOutputStream(destPath);
			// A failure inside this call reaches the delete in the catch below.
			if (!zipFiles(srcFilePath, outstream)) {
				throw new IOException("packing failed");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ZipException zipFiles" + e.getMessage());
			File filedest = new File(destPath);
			if (filedest.exists()) {
				filedest.delete();
			}
		}
		finally {
			if (outstream != null) {
				try {
					outstream.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

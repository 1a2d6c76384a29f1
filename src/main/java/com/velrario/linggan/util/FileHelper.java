/*
 * Stand-alone file and storage helpers: write text, read a file back as one string or as a list of
 * lines, build a path under the storage root, and check free space.
 */
package com.velrario.linggan.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {
	public static void write(File file, String content, boolean isAppend,
			boolean isBreakLine) throws IOException {
		// Parent folders are created first so FileWriter can open a file in a new directory. With
		// isAppend false, the file is overwritten.
		if (!file.getParentFile().exists())
			file.getParentFile().mkdirs();
		BufferedWriter bw = new BufferedWriter(new FileWriter(file, isAppend));
		try {
			bw.write(content);
			if (isBreakLine)
				bw.newLine();
		} finally {
			bw.close();
		}
	}

	public static String readAsString(File file) throws IOException {
		StringBuffer sb = new StringBuffer();
		if (file.exists() && file.isFile()) {
			// A missing file or a directory gives an empty string. Lines are joined with no
			// separator, so line breaks are lost.
			BufferedReader br = new BufferedReader(new FileReader(file));
			try {
				while (true) {
					String content = br.readLine();
					if (content == null)
						break;
					sb.append(content);
				}
			} finally {
				br.close();
			}
		}
		return sb.toString();
	}

	public static List<String> readAsList(File file) throws IOException {
		List<String> list = new ArrayList<String>();
		// The list is empty when the file is absent, and each entry is one line without its line
		// terminator.
		if (file.exists() && file.isFile()) {
			BufferedReader br = new BufferedReader(new FileReader(file));
			try {
				while (true) {
					String content = br.readLine();
					if (content == null)
						break;
					list.add(content);
				}
			} finally {
				br.close();
			}
		}
		return list;
	}

	public static String vicFolder(String file) {
		String sdCard;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			sdCard = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			// Used when external storage is not mounted. The file argument is appended as-is, so
			// it needs its own leading separator.
			sdCard = Environment.getDownloadCacheDirectory().getAbsolutePath();
		}
		return sdCard + file;
	}

	public static boolean hasEnoughSpace(String folder, long less) {
		StatFs statFs = new StatFs(folder);
		long blockSize = statFs.getBlockSize();
		long blocks = statFs.getAvailableBlocks();
		// Free bytes are available blocks times block size. For example, 1000 blocks of 4096 bytes
		// give 4,096,000, and long math keeps large volumes from overflowing.
		long availableSpace = blocks * blockSize;
		if (availableSpace >= less) {
			return true;
		} else {
			return false;
		}

	}
}

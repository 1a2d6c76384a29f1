/*
 * Static helpers for images in the save folder: a file name taken from a path, download, decode,
 * an existence check and a PNG write.
 */
package com.velrario.linggan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrario.linggan.app.ThemeApplication;
import com.velrario.linggan.entity.DownloadFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class Tool {

	/**
	 * 路径中的文件名
	 */
	public static String pathGetName(String path) {
		// Returns the text after the last slash. With no slash, lastIndexOf gives -1, so the whole
		// path comes back; a trailing slash gives an empty name.
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * 下载图片到保存目录，文件名与地址中的相同
	 */
	public static void loadImageFromUrl(String url) throws MalformedURLException {
		// The local name is the address's last segment, which is the same name haveBitMap checks;
		// two addresses ending in the same name write to the same file.
		new DownloadFile(ThemeApplication.getSaveFolder() + pathGetName(url), url).download();
	}

	public static Bitmap getBitMap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 保存目录中是否已有这个名字的图片
	 */
	public static boolean haveBitMap(String name) {
		return new File(ThemeApplication.getSaveFolder() + name).isFile();
	}

	/**
	 * 图片存为 PNG
	 */
	public static void saveLocalIconFile(Bitmap bm, String path, int quality) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Android's PNG encoding is lossless and ignores quality.
		bm.compress(Bitmap.CompressFormat.PNG, quality, png);
		FileOutputStream out = new FileOutputStream(path);
		// The file stream is closed even when the write fails.
		try {
			png.writeTo(out);
		} finally {
			out.close();
		}
	}
}

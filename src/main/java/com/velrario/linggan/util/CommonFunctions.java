/*
 * Helpers for video entries and other apps: choose where a video plays from, derive its local
 * thumbnail path, and check for, launch or install an APK package. All methods are static and
 * share only the log tag.
 */
package com.velrario.linggan.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.velrario.linggan.app.ThemeApplication;
import com.velrario.linggan.entity.VideoInfos;

import java.io.File;

public class CommonFunctions {
	
	private static String tag = "CommonFunctions";

	/**
	 * The local file is used only when its path is non-blank and the file exists on disk.
	 * Otherwise the net URL is returned, which may itself be null or empty.
	 */
	public static String getPlayUrl(VideoInfos vInfos) {
		String path = "";
		if (StrUtil.isNotEmpty(vInfos.getLocalUrl()) && new File(vInfos.getLocalUrl()).exists()) {
			path = vInfos.getLocalUrl();
		} else {
			path = vInfos.getNetUrl();
		}
		return path;
	}
	
	public static void installApk(String localPath, Context context) {
		File file = new File(localPath);
		// Only a regular file is handed to the package installer. A missing path or a directory is
		// only logged.
		if (file.isFile()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}else {
			Log.e(tag, "install apk :" + localPath + " error");
		}
	}

	public static boolean mainApkExists(Context context, String mainApk) {
		if (mainApk == null || "".equals(mainApk)) {
			return false;
		}
		PackageInfo packageInfo = null;

		// A package that is not installed throws NameNotFoundException, which ends up as false.
		try {
			packageInfo = context
					.getPackageManager()
					.getPackageInfo(
							mainApk,
							PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 根据Package把apk打开
	 * 
	 * @param application
	 * @param mainApk
	 */
	public static void openApk(Application application, String mainApk) {
        Intent i = application.getPackageManager()  
                     .getLaunchIntentForPackage(mainApk);  
        // The launch intent is null when the package is not installed or has no launcher activity,
        // and in that case nothing starts.
        if (i != null) {  
	        application.startActivity(i);  
        } 
		
	}

	/**
	 * 根据视频地址获取本地图片地址
	 * 
	 * @param themeVideoInfos
	 * @return
	 */
	public static String getLocalPicPath(VideoInfos themeVideoInfos) {
		String localUrl = "";
		String url = "";
		if (null == themeVideoInfos) {
			return localUrl;
		}
		url = themeVideoInfos.getNetUrl();
		// Example: for a net URL ending in /v/clip.mp4, begin points just past the last slash and
		// end at the dot, so the result is the save folder plus clip.jpg, joined with no separator
		// added.
		int begin = url.lastIndexOf("/") + 1;
		int dot = url.lastIndexOf(".");
		// 文件名没有扩展名时取到地址末尾
		int end = dot < begin ? url.length() : dot;
		localUrl = ThemeApplication.getSaveFolder()
				+ url.substring(begin, end)
				+ ".jpg";
		return localUrl;
	}
}

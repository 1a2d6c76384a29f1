/*
 * Holds app-wide state in static fields and fetches the theme's video info. It then synchronously
 * downloads the info's large picture to a local path derived from it, so callers run it on a
 * worker thread.
 */
package com.velrario.linggan.data;

import com.velrario.app.i.HttpReceiver;
import com.velrario.linggan.entity.DownloadFile;
import com.velrario.linggan.entity.VideoInfos;
import com.velrario.linggan.util.CommonFunctions;

import java.net.MalformedURLException;

public class ThemeData {

	public static String sessionKey;
	public static String channels;// 渠道
	public static int playerId;
	public static VideoInfos themeVideoInfos = null;// 主题的信息列表，从网络下载下来之后赋值
	public static boolean noData = false;// 是否已经无数据或者数据没有更新成功。
	public static String apkUrl = "";// 更新APK的下载地址

	public static void loadVideoInfo(int themeId) {
		themeVideoInfos = HttpReceiver.getInstance().getVideoInfo(themeId);
		// A failed fetch only sets noData. Success never clears it; loadData(Handler) does that
		// instead.
		if (themeVideoInfos == null) {
			noData = true;
		} else {
			themeVideoInfos.setLocalBitPath(CommonFunctions
					.getLocalPicPath(themeVideoInfos));
			DownloadFile df1 = new DownloadFile(
					themeVideoInfos.getLocalBitPath(),
					themeVideoInfos.getPicurlbig());
			try {
				df1.download();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}
}

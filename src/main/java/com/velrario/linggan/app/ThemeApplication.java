/*
 * Runs once at process start: it creates the download, video and category folders on external
 * storage, reads APK_NAME and CHANNEL_ID from the manifest meta-data, and derives the theme id
 * from the package name. It then starts a background load of the theme's video info and update URL
 * into ThemeData's static fields. Last, it builds the shared display options and configures the
 * image loader with them. Static helpers reach folders, memory figures and analytics events
 * through the instance field set in onCreate.
 */
package com.velrario.linggan.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.velrario.app.i.HttpReceiver;
import com.velrario.app.i.InterFaceConstant;
import com.velrario.app.i.entity.soft_version.GetSoftVersionResult;
import com.velrario.linggan.data.ThemeData;
import com.velrario.linggan.theme.id3300.R;
import com.velrario.linggan.util.NetConnectUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

@SuppressLint("UseValueOf")
public class ThemeApplication extends Application {

	public static boolean gameQuick = false;

	public static class Config {

		public static final boolean DEVELOPER_MODE = false; // 禁止为开发者模式

	}

	/**
	 * Set in onCreate. getmem_UNUSED, the onEvent methods and loadData(Handler) dereference it, so
	 * they need onCreate to have run first.
	 */
	public static ThemeApplication instance = null;

	public static float density = 2.0f;
	public static int widthPixels;
	public static int heightPixels;
	public static boolean httpstate;

	public static DisplayImageOptions options;

	private static final String savefolder = Environment
			.getExternalStorageDirectory().getPath() + "/vic/download/category/";
	private static final String videofolder = Environment
			.getExternalStorageDirectory().getPath() + "/vic/download/video/";
	private static final String downloadFolder = Environment
			.getExternalStorageDirectory().getPath()
			+ "/vic/download/download/";

	/**
	 * 获取保存目录
	 */
	public static String getSaveFolder() {
		return savefolder;
	}

	public static String getVideoFolder() {
		return videofolder;
	}

	@Override
	public void onTerminate() {
		System.out.println("UIL termniate");
		super.onTerminate();
	}

	/**
	 * Stays 0 if the manifest lookup fails. The loadData threads read it when they run.
	 */
	private static Integer themeId;// 主题ID
	public static String mainApk;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		init();
		themeId = 0;
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			mainApk = appInfo.metaData.getString("APK_NAME");
			String packagename = getPackageName();
			// Takes everything after the last dot, skipping the dot and the next two characters.
			// For a package name ending in ".id3300" this yields 3300. A non-numeric suffix raises
			// NumberFormatException, which propagates out of onCreate.
			themeId = new Integer(packagename.substring(
					packagename.lastIndexOf(".") + 3, packagename.length()));
			ThemeData.channels = appInfo.metaData.getString("CHANNEL_ID");

			// Runs on a new thread, so onCreate does not wait for the network. themeId must
			// already be set, because the thread reads it.
			loadData();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Must be built before initImageLoader, which installs this static field as the loader's
		// default. All three placeholder states share one drawable. RGB_565 uses two bytes per
		// pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.jk507)
				.showImageForEmptyUri(R.drawable.jk507)
				.showImageOnFail(R.drawable.jk507).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.delayBeforeLoading(200).considerExifParams(true).build();
		initImageLoader(getApplicationContext());
	}

	private void init() {
		File dir = new File(downloadFolder);
		dir.mkdirs();
		File videodir = new File(videofolder);
		videodir.mkdirs();
		File savedir = new File(savefolder);
		savedir.mkdirs();

	}

	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// Keeps one decoded size per image in memory and uses two loader threads. The memory cache
		// is capped at 10 MB and the disk cache at 10000 files, each named by the MD5 of its URI.
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.threadPoolSize(2);
		config.memoryCacheSize(10 * 1024 * 1024);// 10M
		config.diskCacheFileCount(10000);
		config.defaultDisplayImageOptions(options);

		ImageLoader.getInstance().init(config.build());
	}

	public static boolean lessMemory() {
		// getmem_TOTAL returns kilobytes, so this threshold means under 1 GB of total RAM.
		if (getmem_TOTAL() < 1024 * 1024 * 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取系统剩余内存
	 * 
	 * @return 系统可用内存
	 */
	public static long getmem_UNUSED() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) instance
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	/**
	 * Reads only the first line of /proc/meminfo and parses the digits between the colon and the
	 * first 'k'. For "MemTotal: 1955112 kB" it returns 1955112, in kilobytes.
	 */
	public static long getmem_TOTAL() {
		// /proc/meminfo读出的内核信息进行解释
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path), 8);
			String line;
			if ((line = br.readLine()) != null) {
				content = line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// beginIndex
		int begin = content.indexOf(':');
		// endIndex
		int end = content.indexOf('k');
		content = content.substring(begin + 1, end).trim();
		return Integer.parseInt(content);
	}

	public static void onEvent(String id) {
		MobclickAgent.onEvent(instance.getApplicationContext(), id);
	}

	public static void onEvent(String id, HashMap<String, String> map) {
		MobclickAgent.onEvent(instance.getApplicationContext(), id, map);
	}

	public static void onEventVideo(String name) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("视频名称", name);
		MobclickAgent.onEvent(instance.getApplicationContext(), "1014", map);
	}

	public static void loadData() {
		// Both loadData calls lock the class, so they do not write ThemeData at the same time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (ThemeApplication.class) {
					// Video info is fetched only when none is loaded yet. The update URL is
					// refetched on every call and stored only when the result code is RESULT_OK.
					if (ThemeData.themeVideoInfos == null) {
						ThemeData.loadVideoInfo(themeId);
					}
					GetSoftVersionResult vr = HttpReceiver.getInstance()
							.getGetSoftVersion("Q001");
					if (vr != null) {
						if (vr.getResult() == InterFaceConstant.RESULT_OK) {
							ThemeData.apkUrl = vr.getData().getDownloadUrl();
						}
					}
				}
			}
		}).start();
	}

	public static void loadData(final Handler handler) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (ThemeApplication.class) {
					// Unlike loadData(), this reloads when the previous attempt set noData.
					// Afterwards it clears the flag and messages the handler even if the reload
					// failed again.
					if (ThemeData.noData) {
						ThemeData.loadVideoInfo(themeId);
					}
					GetSoftVersionResult vr = HttpReceiver.getInstance()
							.getGetSoftVersion("Q001");
					if (vr != null) {
						if (vr.getResult() == InterFaceConstant.RESULT_OK) {
							ThemeData.apkUrl = vr.getData().getDownloadUrl();
						}
					}

					// Video downloading starts only on Wi-Fi. It runs inside the class lock, so a
					// second loadData call waits for downVideo to return.
					if (new NetConnectUtil().isWifi(instance)) {
						if (ThemeData.themeVideoInfos != null) {
							ThemeData.themeVideoInfos.downVideo();
						}
					}
					ThemeData.noData = false;
					// Sent from this worker thread only after all loading above has finished.
					handler.sendEmptyMessage(3);
				}
			}
		}).start();

	}

	public static String getDownloadFolder() {
		return downloadFolder;
	}

}

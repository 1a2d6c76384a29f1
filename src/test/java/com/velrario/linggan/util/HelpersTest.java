/*
 * Covers the small utilities. These are FileHelper's writing, appending, reading and free-space
 * checks, and NetConnectUtil's Wi-Fi and mobile detection with its five-minute rule. They also
 * include CommonFunctions choosing a play URL and local picture path and finding or installing the
 * main app, and JSONUtil and StrUtil.
 */
package com.velrario.linggan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.velrario.linggan.ThemeTestBase;
import com.velrario.linggan.app.ThemeApplication;
import com.velrario.linggan.data.ThemeData;
import com.velrario.linggan.entity.VideoInfos;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class HelpersTest extends ThemeTestBase {

	@Test
	public void fileHelperWritesAppendsAndReads() throws Exception {
		File file = new File(ThemeApplication.getDownloadFolder() + "new/notes.txt");
		FileHelper.write(file, "a", false, true);
		// A true third argument appends. After a and then b, the file reads as the two lines a and
		// b, but as the single string ab.
		FileHelper.write(file, "b", true, false);
		assertEquals(Arrays.asList("a", "b"), FileHelper.readAsList(file));
		assertEquals("ab", FileHelper.readAsString(file));
		// A false third argument overwrites.
		FileHelper.write(file, "c", false, false);
		assertEquals("c", FileHelper.readAsString(file));
		// A missing file reads as an empty string.
		assertEquals("", FileHelper.readAsString(new File(file.getParent(), "missing")));
		assertTrue(FileHelper.vicFolder("/vic").endsWith("/vic"));
		// Ten available blocks at ShadowStatFs's 4096-byte block size give 40960 free bytes:
		// exactly that much fits, and one byte more does not.
		ShadowStatFs.registerStats(file.getParent(), 100, 10, 10);
		assertTrue(FileHelper.hasEnoughSpace(file.getParent(), 10 * 4096));
		assertFalse(FileHelper.hasEnoughSpace(file.getParent(), 10 * 4096 + 1));
	}

	@Test
	public void netConnectUtilTellsWifiMobileAndOffline() {
		NetConnectUtil net = new NetConnectUtil();
		// A null TelephonyManager is passed to the timed overload.
		TelephonyManager tm = null;
		assertFalse(net.isWifi(RuntimeEnvironment.getApplication()));
		assertTrue(net.isMobileConnected(RuntimeEnvironment.getApplication()));
		// mobile counts only five minutes after the last time
		assertFalse(net.isMobileConnected(RuntimeEnvironment.getApplication(), System.currentTimeMillis(), tm));
		// A last time 5 × 60 × 1000 = 300000 ms ago is already enough.
		assertTrue(net.isMobileConnected(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - 5 * 60 * 1000, tm));
		network(ConnectivityManager.TYPE_WIFI, true);
		assertTrue(net.isWifi(RuntimeEnvironment.getApplication()));
		// On Wi-Fi the timed check passes even when the last time is now.
		assertTrue(net.isMobileConnected(RuntimeEnvironment.getApplication(), System.currentTimeMillis(), tm));
		network(ConnectivityManager.TYPE_WIFI, false);
		network(ConnectivityManager.TYPE_MOBILE, false);
		assertFalse(net.isMobileConnected(RuntimeEnvironment.getApplication()));
		assertFalse(net.getLocalIpAddress().startsWith("127."));
	}

	@Test
	public void commonFunctionsPickPathsAndTheMainApp() throws Exception {
		VideoInfos theme = ThemeData.themeVideoInfos;
		// The play URL is the network one until the local file exists, and then it is the local
		// path.
		assertEquals(theme.getNetUrl(), CommonFunctions.getPlayUrl(theme));
		new File(theme.getLocalUrl()).createNewFile();
		assertEquals(theme.getLocalUrl(), CommonFunctions.getPlayUrl(theme));
		// The picture path is the save folder plus the id from the URL as .jpg. A null entry gives
		// an empty string, and a URL without an extension still gives 3301.jpg.
		assertEquals(ThemeApplication.getSaveFolder() + "3300.jpg", CommonFunctions.getLocalPicPath(theme));
		assertEquals("", CommonFunctions.getLocalPicPath(null));
		VideoInfos noExtension = new VideoInfos();
		noExtension.setNetUrl("http://service.example:80/video/3301");
		assertEquals(ThemeApplication.getSaveFolder() + "3301.jpg", CommonFunctions.getLocalPicPath(noExtension));

		// An empty package name is not found.
		assertFalse(CommonFunctions.mainApkExists(RuntimeEnvironment.getApplication(), ThemeApplication.mainApk));
		assertFalse(CommonFunctions.mainApkExists(RuntimeEnvironment.getApplication(), ""));
		PackageInfo main = new PackageInfo();
		main.packageName = ThemeApplication.mainApk;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(main);
		assertTrue(CommonFunctions.mainApkExists(RuntimeEnvironment.getApplication(), ThemeApplication.mainApk));

		// Installing a missing APK starts no activity.
		CommonFunctions.installApk(ThemeApplication.getDownloadFolder() + "missing.apk", RuntimeEnvironment.getApplication());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void jsonUtilAndStrUtilRules() {
		JSONUtil json = new JSONUtil("{\"r\":1,\"d\":{\"a\":2}}");
		// putJSONString merges into the existing object, and a repeated key takes the new value (r
		// goes from 1 to 0).
		json.putJSONString("{\"e\":\"x\",\"r\":0}");
		assertEquals(0, json.getInt("r"));
		assertEquals("x", json.getString("e"));
		assertEquals(2, json.getJSONObject("d").optInt("a"));
		// Missing keys give null for strings and arrays and 0 for ints, also when the text is
		// empty.
		assertNull(json.getString("missing"));
		assertEquals(0, new JSONUtil("").getInt("r"));
		assertNull(new JSONUtil("").getJSONArray("d"));
		JSONUtil numbers = new JSONUtil("{\"a\":\"12\",\"b\":2.5}");
		// getInt converts: the string 12 gives 12, and 2.5 is cut to 2.
		assertEquals(12, numbers.getInt("a"));
		assertEquals(2, numbers.getInt("b"));
		// A blank string counts as empty, like null.
		assertFalse(StrUtil.isNotEmpty(" "));
		assertFalse(StrUtil.isNotEmpty(null));
		assertTrue(StrUtil.isNotEmpty("a"));
	}
}

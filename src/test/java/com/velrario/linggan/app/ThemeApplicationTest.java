/*
 * Checks what the application start in the base class produced, plus the cache fallback, the Wi-Fi
 * download and the memory helpers. Each test begins only after the base class has seen apkUrl set,
 * so the theme data and its picture are already in place.
 */
package com.velrario.linggan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrario.app.i.HttpReceiver;
import com.velrario.linggan.ThemeTestBase;
import com.velrario.linggan.data.ThemeData;
import com.velrario.linggan.entity.VideoInfos;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.Service;

public class ThemeApplicationTest extends ThemeTestBase {

	@Test
	public void startLoadsTheThemeItsPictureAndTheApkAddress() {
		assertEquals("com.velrario.linggan", ThemeApplication.mainApk);
		assertEquals("Q001", ThemeData.channels);
		VideoInfos theme = ThemeData.themeVideoInfos;
		assertEquals(3300, theme.getId());
		assertEquals("海边的夏天", theme.getVideoName());
		// The picture is saved in the save folder under the theme id plus .jpg, and its length
		// must equal the service's file.
		assertEquals(ThemeApplication.getSaveFolder() + "3300.jpg", theme.getLocalBitPath());
		assertEquals(new File(Service.FOLDER + "files/picture.jpg").length(), new File(theme.getLocalBitPath()).length());
		assertEquals("http://service.example:80/apk/app-Q001.apk", ThemeData.apkUrl);
		assertFalse(ThemeData.noData);
	}

	@Test
	public void serviceDownUsesTheCachedAnswerElseSetsNoData() throws Exception {
		Service.down();
		// Clearing the theme first proves that the reload, not state left over, fills it again.
		ThemeData.themeVideoInfos = null;
		ThemeData.loadVideoInfo(3300);
		assertEquals("海边的夏天", ThemeData.themeVideoInfos.getVideoName());
		assertFalse(ThemeData.noData);

		// Wiping these preferences removes the cached answer, so with the service still down the
		// load yields null and sets noData.
		RuntimeEnvironment.getApplication().getSharedPreferences("linggan", 32768).edit().clear().commit();
		ThemeData.loadVideoInfo(3300);
		assertNull(ThemeData.themeVideoInfos);
		assertTrue(ThemeData.noData);
		assertNull(HttpReceiver.getInstance().getVideoInfo(3300));
	}

	@Test
	public void loadDataOnWifiDownloadsTheVideoAndIconForOfflinePlay() throws Exception {
		// Wi-Fi is marked connected so that loadData takes its download branch.
		network(ConnectivityManager.TYPE_WIFI, true);
		final VideoInfos theme = ThemeData.themeVideoInfos;
		final File picture = new File(theme.getLocalBitPath());
		// The picture is deleted so that its reappearance shows loadData fetched it again.
		picture.delete();
		// An array lets the anonymous handler write the value; -1 means no message has come yet.
		final int[] message = { -1 };
		ThemeApplication.loadData(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				message[0] = msg.what;
			}
		});
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for message 3, a video of 6000 bytes and the picture back on disk.
				return message[0] == 3 && new File(theme.getLocalUrl()).length() == 6000 && picture.exists();
			}
		});
		assertEquals(ThemeApplication.getVideoFolder() + "3300.mp4", theme.getLocalUrl());
		// States as the test sees them: 1 once downloaded, 2 after stopVideo, and 3 after
		// downVideo finds the file complete, after which stopping changes nothing.
		assertEquals(1, theme.getState());
		theme.stopVideo();
		assertEquals(2, theme.getState());

		// a finished video is not fetched again, and stopping it changes nothing
		theme.downVideo();
		assertEquals(3, theme.getState());
		theme.stopVideo();
		assertEquals(3, theme.getState());
	}

	@Test
	public void memoryAndEventHelpers() {
		assertTrue(ThemeApplication.getmem_TOTAL() > 0);
		// lessMemory must be true exactly when the total is under 1024 * 1024, in whatever unit
		// getmem_TOTAL reports.
		assertEquals(ThemeApplication.getmem_TOTAL() < 1024 * 1024, ThemeApplication.lessMemory());
		assertTrue(ThemeApplication.getmem_UNUSED() >= 0);
		// The event calls only need to run without throwing.
		ThemeApplication.onEvent("1001");
		ThemeApplication.onEventVideo("海边的夏天");
	}
}

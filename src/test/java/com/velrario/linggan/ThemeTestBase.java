package com.velrario.linggan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.velrario.linggan.app.ThemeApplication;
import com.velrario.linggan.data.ThemeData;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.Service;

/**
 * Runs the manifest's ThemeApplication against the service's stand-in and waits for its start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ThemeTestBase {

	/**
	 * Shared by every test of a class and started once before them.
	 */
	protected static Service service;

	@BeforeClass
	public static void startService() throws Exception {
		service = Service.start();
	}

	@Before
	public void waitForStart() throws Exception {
		// frames only as the clock moves, so that idling with the endless call-button animation ends
		ShadowChoreographer.setPaused(true);
		// ThemeApplication.loadData() sets apkUrl last, after the theme data and the picture
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ThemeData.apkUrl.length() > 0;
			}
		});
	}

	@After
	public void setBack() throws Exception {
		// Static ThemeData outlives a test, so each field returns to its starting value. An empty
		// apkUrl makes the next waitForStart wait again.
		ThemeData.sessionKey = null;
		ThemeData.playerId = 0;
		ThemeData.themeVideoInfos = null;
		ThemeData.noData = false;
		ThemeData.apkUrl = "";
		// Brings the service back in case a test called Service.down().
		Service.start();
		// Removes the parent of the save folder so one test's files are not seen by the next.
		delete(new File(ThemeApplication.getSaveFolder()).getParentFile());
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file, which ends the recursion there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * Runs the main looper, its clock and frames moving, until done, for at most ten seconds.
	 */
	protected static void await(Callable<Boolean> done) throws Exception {
		// 500 rounds of 20 ms make the ten seconds. The loop stops as soon as done holds.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue("timed out", done.call());
	}

	protected static void network(int type, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both the detailed and the plain state follow connected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0,
				true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(type, info);
		// A null active network means no connection at all.
		shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
	}
}

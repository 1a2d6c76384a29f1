/*
 * Robolectric tests for the MainPage activity of theme 3300. They cover its texts, the picture
 * handed to the image loader, and playing the preview from the network or a local copy. They also
 * cover pausing by touch and by lifecycle, the tips panel and its button (download and install, or
 * open, the main app), offline toasts, and the volume and back keys. Every test starts with
 * open(), which keeps the controller for lifecycle calls and the activity that the view, text and
 * click helpers search. Those helpers fail until open() has run.
 */
package com.velrario.linggan.theme.id3300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrario.linggan.ThemeTestBase;
import com.velrario.linggan.app.ThemeApplication;
import com.velrario.linggan.data.ThemeData;
import com.velrario.linggan.util.FileHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stub.Service;

public class MainPageTest extends ThemeTestBase {

	/**
	 * Kept so that a test can pause and resume the same activity it opened.
	 */
	private ActivityController<MainPage> controller;
	private MainPage page;

	private void open() {
		controller = Robolectric.buildActivity(MainPage.class).setup();
		page = controller.get();
	}

	private View view(int id) {
		return page.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		// performClick returns false when no click listener is set, so this also asserts that the
		// view handles clicks.
		assertTrue(view(id).performClick());
	}

	private void touchVideo() {
		// Only ACTION_DOWN is sent, so these tests expect the page to toggle playback on
		// touch-down alone.
		view(R.id.pv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private String string(int id) {
		return page.getResources().getString(id);
	}

	private File localVideo() throws Exception {
		File local = new File(ThemeData.themeVideoInfos.getLocalUrl());
		// Files.copy throws if the target already exists, so this can run only once per test.
		Files.copy(new File(Service.FOLDER + "files/video.mp4").toPath(), local.toPath());
		return local;
	}

	@Test
	public void screenShowsTheThemeItsPictureAndTheSpinner() throws Exception {
		open();
		assertEquals("海边的夏天", text(R.id.title));
		assertEquals("林小雨", text(R.id.singer));
		assertEquals("用视频来电把\"海边的夏天\"设为来电视频", text(R.id.tips_word));
		assertEquals(string(R.string.button_set), text(R.id.tips_buttom));
		// The waiting spinner is already animating when the screen opens.
		assertNotNull(view(R.id.preview_wait_ani).getAnimation());
		final ImageView pic = (ImageView) view(R.id.theme_pic);
		// the loader's key is the address and the view's size
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(pic)
				.startsWith("file://" + ThemeData.themeVideoInfos.getLocalBitPath() + "_"));
		// the downloaded 240 x 400 picture, not the 48 x 48 placeholder
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 240;
			}
		});

		// without the local picture, its address
		new File(ThemeData.themeVideoInfos.getLocalBitPath()).delete();
		// Opening again makes the page choose its picture source afresh.
		open();
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) view(R.id.theme_pic))
				.startsWith(ThemeData.themeVideoInfos.getPicurlbig() + "_"));
	}

	@Test
	public void tapOnThePicturePlaysTheVideoWithJumpingButtonsAndProgress() throws Exception {
		open();
		click(R.id.theme_pic);
		ShadowVideoView video = shadowOf((VideoView) view(R.id.pv));
		assertEquals(View.VISIBLE, view(R.id.theme_video).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.pause).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.preview_wait).getVisibility());
		// Without a local file the video view is given the network URL.
		assertEquals(ThemeData.themeVideoInfos.getNetUrl(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// a downloaded video plays from its file, and a timer follows its position
		File local = localVideo();
		open();
		click(R.id.theme_pic);
		video = shadowOf((VideoView) view(R.id.pv));
		assertEquals(local.getPath(), video.getVideoURIString());
		// With a 4000 ms duration and a position of 1000, the timer's progress is 1000 / 4000 ×
		// 100 = 25.
		video.setDuration(4000);
		((VideoView) view(R.id.pv)).seekTo(1000);
		// The prepared callback is called directly; it hides the spinner, animates the ring and
		// starts the position timer.
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(View.GONE, view(R.id.preview_wait).getVisibility());
		assertNotNull(view(R.id.ring4_answer).getAnimation());
		final ProgressBar progress = (ProgressBar) view(R.id.player_progress);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return progress.getProgress() == 25;
			}
		});
		// preparing again starts a new timer and stops the old one
		Timer first = page.localVideoPlayTimer;
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		try {
			// Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching
			// fail means the first timer was not stopped.
			first.schedule(new TimerTask() {
				public void run() {
				}
			}, 1000);
			fail("the old timer still runs");
		} catch (IllegalStateException cancelled) {
		}
		controller.pause();
	}

	@Test
	public void tapOnThePictureWithoutDataReloadsAndOfflineToasts() throws Exception {
		// With no theme data, the page opens with empty texts, and a tap on the picture loads the
		// data instead of playing.
		ThemeData.themeVideoInfos = null;
		ThemeData.noData = true;
		open();
		assertEquals("", text(R.id.title));
		click(R.id.theme_pic);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "海边的夏天".equals(text(R.id.title));
			}
		});
		assertEquals("林小雨", text(R.id.singer));
		assertEquals("用视频来电把\"海边的夏天\"设为来电视频", text(R.id.tips_word));
		// The reload only fills the texts, and the video panel stays hidden.
		assertEquals(View.GONE, view(R.id.theme_video).getVisibility());

		// With the mobile network off, the tap only shows the no-connection toast.
		network(ConnectivityManager.TYPE_MOBILE, false);
		click(R.id.theme_pic);
		assertEquals(string(R.string.no_connected_tips), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(R.id.theme_video).getVisibility());
	}

	@Test
	public void touchPausesAndResumesAndTheEndOpensTheTips() throws Exception {
		open();
		click(R.id.theme_pic);
		VideoView pv = (VideoView) view(R.id.pv);
		ShadowVideoView video = shadowOf(pv);
		// The first touch pauses and shows the pause marker, and the second resumes and hides it.
		touchVideo();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertEquals(View.VISIBLE, view(R.id.pause).getVisibility());
		touchVideo();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(View.INVISIBLE, view(R.id.pause).getVisibility());

		// The position at pause (1500) is kept: seeking to 0 while paused is undone, because
		// resume plus a touch restarts at 1500.
		pv.seekTo(1500);
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		pv.seekTo(0);
		controller.resume();
		touchVideo();
		assertEquals(1500, pv.getCurrentPosition());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Completion shows the tips, hides the video panel and leaves the pause marker visible.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, view(R.id.tips).getVisibility());
		assertEquals(View.GONE, view(R.id.theme_video).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.pause).getVisibility());
	}

	@Test
	public void settingOpensTheTipsATapClosesThemAndOfflineToasts() {
		open();
		// Tips start invisible rather than gone, and closing them returns them to invisible.
		assertEquals(View.INVISIBLE, view(R.id.tips).getVisibility());
		click(R.id.setting);
		assertEquals(View.VISIBLE, view(R.id.tips).getVisibility());
		click(R.id.tips);
		assertEquals(View.INVISIBLE, view(R.id.tips).getVisibility());

		// Offline, the setting button only toasts, and the tips stay hidden.
		network(ConnectivityManager.TYPE_MOBILE, false);
		click(R.id.setting);
		assertEquals(string(R.string.no_connected_tips), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, view(R.id.tips).getVisibility());
	}

	@Test
	public void tipsButtonDownloadsTheMainAppAndAsksToInstallIt() throws Exception {
		open();
		click(R.id.setting);
		click(R.id.tips_buttom);
		// The press first records the theme id 3300 in theme.data in the save folder.
		assertEquals("3300", FileHelper.readAsString(new File(ThemeApplication.getSaveFolder() + "theme.data")));
		// During the download the button is hidden and the progress background is shown. The
		// button returns, now reading button_jump, when the download ends.
		assertEquals(View.GONE, view(R.id.tips_buttom).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.preview_setting_progress_bg).getVisibility());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.tips_buttom).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(string(R.string.button_jump), text(R.id.tips_buttom));
		assertEquals(View.GONE, view(R.id.preview_setting_progress_bg).getVisibility());
		File apk = new File(ThemeApplication.getDownloadFolder() + "app-Q001.apk");
		assertEquals(new File(Service.FOLDER + "files/app.apk").length(), apk.length());
		ProgressBar progress = (ProgressBar) view(R.id.preview_setting_progress);
		// The progress bar counts bytes, so at the end its progress equals the APK's length.
		assertEquals(apk.length(), progress.getProgress());
		// Installation is requested with ACTION_VIEW on the APK's path and the Android
		// package-archive MIME type.
		Intent install = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void tipsButtonOpensTheInstalledMainAppAndOfflineToasts() throws Exception {
		PackageInfo main = new PackageInfo();
		main.packageName = ThemeApplication.mainApk;
		// Registers the main app as installed, with an activity matching MAIN and LAUNCHER, so the
		// package manager can resolve a launch intent for it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(main);
		ComponentName launcher = new ComponentName(main.packageName, main.packageName + ".Launcher");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
		open();
		// With the app installed, the button reads button_jump from the start.
		assertEquals(string(R.string.button_jump), text(R.id.tips_buttom));
		click(R.id.tips_buttom);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(launcher, opened.getComponent());
		// Opening the installed app downloads nothing into the download folder.
		assertEquals(0, new File(ThemeApplication.getDownloadFolder()).list().length);
		assertEquals(View.VISIBLE, view(R.id.tips_buttom).getVisibility());

		// Once the package is removed and the network is off, the button only toasts and stays
		// visible.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(main.packageName);
		network(ConnectivityManager.TYPE_MOBILE, false);
		click(R.id.tips_buttom);
		assertEquals(string(R.string.no_connected_tips), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(R.id.tips_buttom).getVisibility());
	}

	@Test
	public void keysChangeTheMusicVolumeAndBackClosesTheScreen() throws Exception {
		open();
		AudioManager audio = (AudioManager) page.getSystemService(Context.AUDIO_SERVICE);
		// The volume starts at 5; one up gives 6, and two downs then give 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		});
	}
}

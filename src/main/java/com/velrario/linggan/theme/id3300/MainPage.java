/*
 * Activity that previews one theme video and offers the tips panel for installing or opening the
 * main app. onCreate fills the title, author, cover and tip text from ThemeData.themeVideoInfos
 * and wires the listeners. Tapping the cover starts the VideoView (pv), whose callbacks drive the
 * wait spinner, the progress bar and a looping bounce of the answer, refuse and hang-up buttons.
 * The tips button downloads the APK on a worker thread, which reports back through handler
 * messages 0 (progress) and 1 (finished). The same handler is passed to ThemeApplication.loadData
 * and refreshes the screen on message 3.
 */
package com.velrario.linggan.theme.id3300;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.velrario.linggan.app.ThemeApplication;
import com.velrario.linggan.data.ThemeData;
import com.velrario.linggan.entity.DownloadFile;
import com.velrario.linggan.entity.DownloadFile.OnDownloadListener;
import com.velrario.linggan.util.CommonFunctions;
import com.velrario.linggan.util.FileHelper;
import com.velrario.linggan.util.NetConnectUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class MainPage extends Activity {
	private VideoView pv;
	protected Timer localVideoPlayTimer;
	private Button settingButton;
	private View video, pause, wait, waitAni, hangup, refuse, answer, setting, tips, settingProgress;
	private AudioManager audioManager;
	// Playback position in milliseconds, saved by videoPause and sought back to by videoPlay only
	// while hasBreak is set.
	private int currentPosition;
	// Set by onPause when it interrupts playing video, so the next videoPlay seeks to
	// currentPosition once and then clears the flag.
	private boolean hasBreak;
	private TextView tipsWord, title, singer;
	private ImageView pic;
	private String app;
	private String words;
	private ProgressBar playProgress, progress;
	protected DownloadFile downloadFile;
	private AnimationSet answerJump, refuseJump, hangupJump;
	// Say which of the three buttons is bouncing now; each animation start callback sets its own
	// flag and clears the other two.
	protected boolean isAnswerJump, isHangupJump, isRefuseJump;
	// True between the download listener's onStart and onFinish; while true, tapping the tips
	// panel does not close it.
	private boolean isDownload = false;
	protected Timer loadDataTimer;

	@Override
	@SuppressLint("CutPasteId")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_main_page);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		title = (TextView) findViewById(R.id.title);
		singer = (TextView) findViewById(R.id.singer);
		// themeVideoInfos may still be null here, so the labels fall back to empty text; handler
		// message 3 fills them in later.
		title.setText(ThemeData.themeVideoInfos == null ? "" : ThemeData.themeVideoInfos.getVideoName());
		singer.setText(ThemeData.themeVideoInfos == null ? "" : ThemeData.themeVideoInfos.getVideoAuthor());

		app = this.getResources().getString(R.string.app);
		tipsWord = (TextView) findViewById(R.id.tips_word);
		pic = (ImageView) findViewById(R.id.theme_pic);
		if (ThemeData.themeVideoInfos != null) {
			// The layout text is a template: every "title" becomes the quoted video name, then
			// every "app" becomes the app string.
			words = tipsWord.getText().toString().replace("title", "\"" + ThemeData.themeVideoInfos.getVideoName() + "\"").replace("app", app);
			tipsWord.setText(words);
			File file = new File(ThemeData.themeVideoInfos.getLocalBitPath());
			if (file.exists()) {
				ImageLoader.getInstance().displayImage("file://" + ThemeData.themeVideoInfos.getLocalBitPath(), pic, ThemeApplication.options);
			} else {
				ImageLoader.getInstance().displayImage(ThemeData.themeVideoInfos.getPicurlbig(), pic, ThemeApplication.options);
			}
		}

		pv = (VideoView) findViewById(R.id.pv);
		playProgress = (ProgressBar) findViewById(R.id.player_progress);

		video = findViewById(R.id.theme_video);
		pause = findViewById(R.id.pause);
		wait = findViewById(R.id.preview_wait);
		waitAni = findViewById(R.id.preview_wait_ani);
		hangup = findViewById(R.id.ring4_hangup);
		refuse = findViewById(R.id.ring4_refuse);
		answer = findViewById(R.id.ring4_answer);
		setting = findViewById(R.id.setting);
		tips = findViewById(R.id.tips);
		settingButton = (Button) findViewById(R.id.tips_buttom);
		settingProgress = findViewById(R.id.preview_setting_progress_bg);
		progress = (ProgressBar) findViewById(R.id.preview_setting_progress);

		// When the main app is already installed, the tips button is relabelled to jump instead of
		// download.
		if (CommonFunctions.mainApkExists(getApplication(), ThemeApplication.mainApk)) {
			settingButton.setText(getResources().getString(R.string.button_jump));
		}

		// Spinner turns 0 to 359 degrees about its own centre, one turn per second at constant
		// speed, forever, until onPause clears it.
		RotateAnimation rotateani = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateani.setDuration(1000);
		rotateani.setRepeatCount(Animation.INFINITE);
		rotateani.setInterpolator(new LinearInterpolator());
		waitAni.startAnimation(rotateani);

		pic.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Offline with no data gives a toast. Offline with data plays only if the local
				// video file exists. Online with no data loads data instead of playing. Every
				// other case starts playback.
				if (ThemeData.noData && !new NetConnectUtil().isMobileConnected(getApplication())) {
					Toast.makeText(getApplication(), getResources().getString(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
				} else {
					if (!new NetConnectUtil().isMobileConnected(getApplication())) {
						File local = new File(ThemeData.themeVideoInfos.getLocalUrl());
						if (!local.exists()) {
							Toast.makeText(getApplication(), getResources().getString(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
							return;
						}
					}

					if (ThemeData.noData && new NetConnectUtil().isMobileConnected(getApplication())) {
						System.out.println("bobowa:ok");
						ThemeApplication.loadData(handler);
					} else {
						pause.setVisibility(View.INVISIBLE);
						video.setVisibility(View.VISIBLE);
						// The wait overlay stays visible until onPrepared or a buffering-end info
						// event hides it.
						pv.setVideoURI(Uri.parse(CommonFunctions.getPlayUrl(ThemeData.themeVideoInfos)));
						pv.start();
						wait.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// At the end of playback the cover returns and openTips runs, which also pauses, saves the
		// position and stops the bounce.
		pv.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				video.setVisibility(View.GONE);
				pause.setVisibility(View.VISIBLE);
				pic.setVisibility(View.VISIBLE);
				openTips();
			}
		});

		// Buffering info events are handled only on API levels above JELLY_BEAN; returning true
		// marks each event as consumed.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			pv.setOnInfoListener(new OnInfoListener() {
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					switch (what) {
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:
						wait.setVisibility(View.VISIBLE);
						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:
						wait.setVisibility(View.GONE);
						break;
					}
					return true;
				}
			});
		}

		// Once prepared, the bounce starts and the spinner hides. Progress then comes from a
		// polling timer for a local file, or from buffering updates for a stream.
		pv.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				playAni();
				wait.setVisibility(View.GONE);
				video.setVisibility(View.VISIBLE);

				File file = new File(ThemeData.themeVideoInfos.getLocalUrl());
				if (file.exists()) {
					// Cancels any earlier timer so that repeated prepares don't stack pollers.
					if (localVideoPlayTimer != null) {
						localVideoPlayTimer.cancel();
					}
					localVideoPlayTimer = new Timer();
					// Polls every 200 ms after a 200 ms delay; a local file gives no buffering
					// updates, so the secondary bar is set straight to 100.
					localVideoPlayTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							int currentPosition = pv.getCurrentPosition();
							int total = pv.getDuration();
							if (currentPosition != 0) {
								// Position 0 is skipped. For example, 15000 ms into a 60000 ms
								// clip gives 15000*100/60000 = 25.
								int progress100 = currentPosition * 100 / total;
								playProgress.setProgress(progress100);
								playProgress.setSecondaryProgress(100);
							}
						}
					}, 200, 200);
				} else {
					mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
						// These fields shadow the activity's currentPosition, so buffering updates
						// never change the position videoPause saved.
						private int currentPosition;
						private int total;
						public void onBufferingUpdate(MediaPlayer mp, int percent) {
							currentPosition = pv.getCurrentPosition();
							total = pv.getDuration();
							if (currentPosition != 0) {
								int progress100 = currentPosition * 100 / total;
								playProgress.setProgress(progress100);
								// percent is the buffered share reported by MediaPlayer and is
								// shown as the secondary bar.
								playProgress.setSecondaryProgress(percent);
							}
						}
					});
				}
			}
		});

		pv.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				// Only ACTION_DOWN toggles play and pause and is consumed; other actions return
				// false.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (pv.isPlaying()) {
						videoPause();
					} else {
						videoPlay();
					}
					ret = true;
				}
				return ret;
			}
		});

		setting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With no data online it loads data. Online with data it opens the tips. Offline
				// it only shows a toast.
				if (ThemeData.noData && new NetConnectUtil().isMobileConnected(getApplication())) {
					ThemeApplication.loadData(handler);
				} else if (new NetConnectUtil().isMobileConnected(getApplication())) {
					openTips();
					System.out.println("apk url" + ThemeData.apkUrl);
				} else {
					Toast.makeText(getApplication(), getResources().getString(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
				}
			}
		});

		tips.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!isDownload) {
					closeTips();
				}
			}
		});

		settingButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// Writes the current theme id to theme.data in the save folder before
					// launching or downloading; an IOException is only logged, and the flow
					// continues.
					String path = ThemeApplication.getSaveFolder() + "theme" + ".data";
					File file = new File(path);
					FileHelper.write(file, String.valueOf(ThemeData.themeVideoInfos.getId()), false, false);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Launches the installed main app. Otherwise, when online, it swaps the button for
				// the progress bar and starts downloadApk.
				if (CommonFunctions.mainApkExists(getApplication(), ThemeApplication.mainApk)) {
					CommonFunctions.openApk(getApplication(), ThemeApplication.mainApk);
				} else {
					if (new NetConnectUtil().isMobileConnected(getApplication())) {
						settingButton.setVisibility(View.GONE);
						settingProgress.setVisibility(View.VISIBLE);
						downloadApk();
					} else {
						Toast.makeText(getApplication(), getResources().getString(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the spinner, cancels the position timer and pauses playing video, marking hasBreak
		// so that the next tap resumes from the saved position.
		MobclickAgent.onPause(this);
		waitAni.clearAnimation();
		if (localVideoPlayTimer != null) {
			localVideoPlayTimer.cancel();
			localVideoPlayTimer = null;
		}
		if (pv.isPlaying()) {
			videoPause();
			hasBreak = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// Runs on a new thread. The local path is the download folder plus the last segment of apkUrl,
	// so ".../x/main.apk" is saved as "main.apk". An already complete file goes straight to
	// message 1; otherwise listener callbacks become messages 0 and 1.
	protected void downloadApk() {
		new Thread(new Runnable() {
			public void run() {
				synchronized (this) {
					downloadFile = new DownloadFile(ThemeApplication.getDownloadFolder() + ThemeData.apkUrl.substring(ThemeData.apkUrl.lastIndexOf("/") + 1, ThemeData.apkUrl.length()), ThemeData.apkUrl);
					if (downloadFile.hasComplete()) {
						isDownload = false;
						handler.sendEmptyMessage(1);
					} else {
						try {
							downloadFile.setListener(new OnDownloadListener() {
								public void onStart() {
									isDownload = true;
								}

								public void onPause() {
								}

								public void onFinish() {
									isDownload = false;
									handler.sendEmptyMessage(1);
								}

								// The byte count is boxed into msg.obj as a Long, and handler case
								// 0 unboxes it.
								public void onDownload(long localTempFileSize) {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = localTempFileSize;
									handler.sendMessage(msg);
								}
							});
							downloadFile.download();
						} catch (MalformedURLException e) {
							e.printStackTrace();
							// 地址无法解析：收起进度条，按钮可再点
							runOnUiThread(new Runnable() {
								public void run() {
									settingButton.setVisibility(View.VISIBLE);
									settingProgress.setVisibility(View.GONE);
								}
							});
						}
					}
				}
			}
		}).start();
	}

	// Reached through handler message 1 on the UI thread, after downloadFile has been assigned. It
	// restores the button with the jump label and hands the file to installApk.
	protected void downloadFinish() {

		settingButton.setVisibility(View.VISIBLE);
		settingButton.setText(getResources().getString(R.string.button_jump));
		settingProgress.setVisibility(View.GONE);

		CommonFunctions.installApk(downloadFile.getLocalFile(), this);
	}

	protected void closeTips() {
		tips.setVisibility(View.INVISIBLE);
	}

	// Showing the tips always pauses the video too.
	protected void openTips() {
		tips.setVisibility(View.VISIBLE);
		videoPause();
	}

	private void videoPause() {
		// Because wait is hidden first, the check that follows always passes and the pause overlay
		// is shown.
		wait.setVisibility(View.INVISIBLE);
		pv.pause();
		if (wait.getVisibility() != View.VISIBLE) {
			pause.setVisibility(View.VISIBLE);
		}
		// Saved here for the hasBreak seek in videoPlay.
		currentPosition = pv.getCurrentPosition();
		stopAni();
	}

	private void videoPlay() {
		playAni();
		// Seeks only after an onPause interruption; a normal touch resume continues from the
		// paused point.
		if (hasBreak) {
			pv.seekTo(currentPosition);
			hasBreak = false;
		}

		pv.start();
		pause.setVisibility(View.INVISIBLE);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back posts to uiHandler, which finishes the activity; the volume keys change the music
		// stream and show the system volume UI.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uiHandler.sendEmptyMessage(0);
		}

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
		// Returns true for these three keys, so the default handling is skipped, and defers to
		// super for all others.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| super.onKeyDown(keyCode, event);
	}

	// Builds a loop: answer bounces, its end starts refuse, refuse's end starts hang-up, and
	// hang-up's end restarts answer, until stopAni. Each bounce is the rise at 0 ms plus the fall
	// offset by 500 ms. The same rise and fall objects are shared by all three sets, and each call
	// replaces the sets.
	private void playAni() {

		answerJump = new AnimationSet(true);
		Animation rise = AnimationUtils.loadAnimation(this, R.anim.rise);
		rise.setStartOffset(0);

		Animation fall = AnimationUtils.loadAnimation(this, R.anim.fall);
		fall.setStartOffset(500);

		answerJump.addAnimation(rise);
		answerJump.addAnimation(fall);

		refuseJump = new AnimationSet(true);
		refuseJump.addAnimation(rise);
		refuseJump.addAnimation(fall);

		hangupJump = new AnimationSet(true);
		hangupJump.addAnimation(rise);
		hangupJump.addAnimation(fall);

		answerJump.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
				isAnswerJump = true;
				isHangupJump = false;
				isRefuseJump = false;
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				refuse.startAnimation(refuseJump);
				answer.clearAnimation();
			}
		});
		refuseJump.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
				isRefuseJump = true;
				isHangupJump = false;
				isAnswerJump = false;
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				hangup.startAnimation(hangupJump);
				refuse.clearAnimation();
			}
		});
		System.out.println(System.currentTimeMillis());
		hangupJump.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
				isHangupJump = true;
				isAnswerJump = false;
				isRefuseJump = false;
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				hangup.clearAnimation();
				answer.startAnimation(answerJump);
			}
		});
		answer.startAnimation(answerJump);
	}

	// The sets are null until the first playAni, so cancel is guarded; clearAnimation also
	// detaches each set from its view.
	private void stopAni() {
		if (answerJump != null)
			answerJump.cancel();
		answer.clearAnimation();

		if (refuseJump != null)
			refuseJump.cancel();
		refuse.clearAnimation();

		if (hangupJump != null)
			hangupJump.cancel();
		hangup.clearAnimation();
	}

	// Created on the main thread, so download-thread messages run here on the UI thread. Case 0
	// sets progress from the net file size and the bytes so far, case 1 finishes the install, case
	// 3 refreshes from ThemeData, and all other cases are ignored.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				long downloadSize = (Long) msg.obj;
				if (downloadFile != null) {
					// The sizes are cast to int for the ProgressBar, which takes int values.
					progress.setMax((int) downloadFile.getNetFileSize());
					progress.setProgress((int) downloadSize);
				}
				break;
			case 1:
				downloadFinish();
				break;
			case 3:
				title.setText(ThemeData.themeVideoInfos.getVideoName());
				singer.setText(ThemeData.themeVideoInfos.getVideoAuthor());
				File file = new File(ThemeData.themeVideoInfos.getLocalBitPath());
				if (file.exists()) {
					ImageLoader.getInstance().displayImage("file://" + ThemeData.themeVideoInfos.getLocalBitPath(), pic, ThemeApplication.options);
				} else {
					ImageLoader.getInstance().displayImage(ThemeData.themeVideoInfos.getPicurlbig(), pic, ThemeApplication.options);
				}
				// If onCreate already substituted the placeholders, the text no longer contains
				// them and the replace leaves it unchanged.
				words = tipsWord.getText().toString().replace("title", "\"" + ThemeData.themeVideoInfos.getVideoName() + "\"").replace("app", app);
				tipsWord.setText(words);
				break;

			default:
				break;
			}
		};
	};

	// Finishes the activity on any message; only the back key posts to it.
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			finish();
		}
	};

}

/*
 * Checks VideoInfos in several ways. It covers initData filling the display fields from a service
 * entry and the setters' substitution rules for names, authors, sizes and pictures. It also checks
 * that serialization drops the big bitmap, that icons are made from a video frame into the save
 * folder, and that entries order by file modification time while equality goes by id. Entries
 * built by local() only point their local URL into the video folder, and no file exists there
 * unless a test creates it.
 */
package com.velrario.linggan.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.velrario.app.i.HttpReceiver;
import com.velrario.app.i.entity.SingData;
import com.velrario.linggan.ThemeTestBase;
import com.velrario.linggan.app.ThemeApplication;
import com.velrario.linggan.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

public class VideoInfosTest extends ThemeTestBase {

	private static VideoInfos local(String name) {
		VideoInfos info = new VideoInfos();
		info.setLocalUrl(ThemeApplication.getVideoFolder() + name);
		return info;
	}

	@Test
	public void initDateTakesTheServiceDataWithTheNameAuthorSizeAndPictureRules() throws Exception {
		// Takes the second entry of page 1, at 10 per page, of category 102.
		SingData data = HttpReceiver.getInstance().getCategoryInfo(102, 1, 10).getData().get(1);
		VideoInfos info = new VideoInfos();
		info.initData(data);
		assertTrue(info.isIsnet());
		assertEquals(3304, info.getId());
		assertEquals("办公室的早晨", info.getVideoName());
		assertEquals("佚名", info.getVideoAuthor());
		assertEquals("2MB", info.getVideoSize());
		// A network entry keeps an empty local URL.
		assertEquals("", info.getLocalUrl());
		assertEquals("http://service.example:80/pic/low/3304.jpg", info.getPicurl());
		assertEquals("http://service.example:80/pic/3304.jpg", info.getPicurlbig());
		assertEquals("3304.mp4", info.getFilename());
		assertEquals(6000, info.getFilesize());
		assertEquals(18, info.getLoadNum());

		// an entry with its big picture passes between screens as a copy without the picture
		info.setBitbigmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(info);
		VideoInfos copy = (VideoInfos) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("办公室的早晨", copy.getVideoName());
		assertNull(copy.getBitbigmap());

		// 无 as a name or author becomes 佚名, and defaultring.mp4 becomes a name ending in 默认视频.
		info.setVideoName("无");
		assertEquals("佚名", info.getVideoName());
		info.setVideoName("defaultring.mp4");
		assertTrue(info.getVideoName().endsWith("默认视频"));
		info.setVideoAuthor(null);
		assertEquals("佚名", info.getVideoAuthor());
		info.setVideoAuthor("无");
		assertEquals("佚名", info.getVideoAuthor());
		// MB is appended and a leading dot gets a zero (.5 gives 0.5MB), but a unit already
		// present is kept (12m gives 12mB).
		info.setVideoSize(".5");
		assertEquals("0.5MB", info.getVideoSize());
		info.setVideoSize("12m");
		assertEquals("12mB", info.getVideoSize());
		info.setPicurl("http://service.example:80/low/1.jpg");
		assertEquals("http://service.example:80/low/1.jpg", info.getPicurl());
		// An empty picture address leaves the previous one in place, while the big picture address
		// stays empty.
		info.setPicurl("");
		assertEquals("http://service.example:80/low/1.jpg", info.getPicurl());
		assertEquals("", info.getPicurlbig());
	}

	@Test
	public void localIconsAreMadeFromTheVideoAndFoundByName() throws Exception {
		VideoInfos clip = local("clip.mp4");
		assertFalse(clip.haveIcon());
		// a video without a frame gives no icon
		clip.loadIcon();
		// Icons are looked up by the video's base name with .png.
		assertFalse(Tool.haveBitMap("clip.png"));

		// the thumbnail comes from the frame in the video's middle
		DataSource video = DataSource.toDataSource(clip.getLocalUrl());
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		// The frame is at 1,000,000 microseconds, which is half of the 2000 ms duration, so
		// loadIcon gets it only by asking for the middle frame.
		ShadowMediaMetadataRetriever.addFrame(video, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		clip.loadIcon();
		assertEquals(ThemeApplication.getSaveFolder() + "clip.png", clip.getLocalBitPath());
		assertTrue(clip.haveIcon());
		// The 64-pixel-wide frame comes back 235 wide, so the icon is scaled, not stored as is.
		assertEquals(235, clip.getIcon().getWidth());

		VideoInfos mov = local("clip2.MOV");
		// With no frame registered for clip2.MOV, loadIcons returns null and saves nothing.
		assertNull(mov.loadIcons());
		assertFalse(Tool.haveBitMap("clip2.png"));
		assertFalse(local("noext").haveIcon());
		// A network entry with an empty bitmap path has no icon, even though clip.png is already
		// saved.
		clip.setIsnet(true);
		clip.setLocalBitPath("");
		assertFalse(clip.haveIcon());
		assertEquals("", clip.getLocalBitPath());
	}

	@Test
	public void newerFilesSortFirstAndEqualityIsById() throws Exception {
		VideoInfos older = local("older.mp4");
		VideoInfos newer = local("newer.mp4");
		// Neither file exists yet, and two missing files compare as equal.
		assertEquals(0, older.compareTo(newer));
		new File(older.getLocalUrl()).createNewFile();
		new File(newer.getLocalUrl()).createNewFile();
		new File(older.getLocalUrl()).setLastModified(1000000L);
		new File(newer.getLocalUrl()).setLastModified(2000000L);
		// compareTo gives -1 for the more recently modified file, so a sort puts it first.
		assertEquals(-1, newer.compareTo(older));
		assertEquals(1, older.compareTo(newer));
		// a missing file sorts last, and the same time counts as equal
		VideoInfos missing = local("missing.mp4");
		assertEquals(-1, older.compareTo(missing));
		assertEquals(1, missing.compareTo(older));
		new File(newer.getLocalUrl()).setLastModified(1000000L);
		assertEquals(0, newer.compareTo(older));
		assertEquals(0, older.compareTo(newer));
		// equals depends on the id alone; the two entries still differ in local URL.
		newer.setId(7);
		older.setId(7);
		assertTrue(newer.equals(older));
	}
}

package com.velrario.linggan.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrario.linggan.ThemeTestBase;
import com.velrario.linggan.app.ThemeApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stub.Service;

public class DownloadFileTest extends ThemeTestBase {

	@Test
	public void downloadPausesAndResumesFromTheTempFile() throws Exception {
		String url = "http://service.example:80/video/3301.mp4";
		File local = new File(ThemeApplication.getDownloadFolder() + "3301.mp4");
		File temp = new File(local.getPath() + ".download");
		final List<String> events = new ArrayList<String>();
		final DownloadFile first = new DownloadFile(local.getPath(), url);
		assertEquals(6000, first.getNetFileSize());
		first.setListener(new DownloadFile.OnDownloadListener() {
			public void onStart() {
				events.add("start");
			}

			public void onPause() {
				events.add("pause");
			}

			public void onFinish() {
				events.add("finish");
			}

			public void onDownload(long length) {
				events.add(String.valueOf(length));
				first.pause();
			}
		});
		first.download();
		assertEquals("[start, 1024, pause]", events.toString());
		assertFalse(first.hasComplete());
		assertFalse(local.exists());
		assertEquals(1024, temp.length());

		DownloadFile second = new DownloadFile(local.getPath(), url);
		assertEquals(1023, second.localTempFileSize());
		second.download();
		assertTrue(second.hasComplete());
		assertFalse(temp.exists());
		assertArrayEquals(Files.readAllBytes(new File(Service.FOLDER + "files/video.mp4").toPath()),
				Files.readAllBytes(local.toPath()));
		assertEquals(6000, new DownloadFile(local.getPath(), url).localFileSize());
	}
}

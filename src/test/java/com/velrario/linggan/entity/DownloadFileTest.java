/*
 * Drives DownloadFile over HTTP. The first test pauses a download from inside its progress
 * callback, then lets a new instance finish from the partial temp file and compares the result
 * byte for byte with files/video.mp4. The second test uses a local server that always answers 200
 * with the whole file. It shows that a resume still ends with the right bytes, and that a reply
 * without Content-Length leaves no local file.
 */
package com.velrario.linggan.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velrario.linggan.ThemeTestBase;
import com.velrario.linggan.app.ThemeApplication;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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
		// getNetFileSize asks the server before anything is written, and 6000 must match the
		// length of files/video.mp4.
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
				// Pausing inside the first progress callback is what makes the events read start,
				// 1024, pause, with no finish.
				first.pause();
			}
		});
		first.download();
		assertEquals("[start, 1024, pause]", events.toString());
		assertFalse(first.hasComplete());
		assertFalse(local.exists());
		assertEquals(1024, temp.length());

		DownloadFile second = new DownloadFile(local.getPath(), url);
		// A 1024-byte temp file is reported as 1023 by localTempFileSize.
		assertEquals(1023, second.localTempFileSize());
		second.download();
		assertTrue(second.hasComplete());
		assertFalse(temp.exists());
		assertArrayEquals(Files.readAllBytes(new File(Service.FOLDER + "files/video.mp4").toPath()),
				Files.readAllBytes(local.toPath()));
		assertEquals(6000, new DownloadFile(local.getPath(), url).localFileSize());
	}

	@Test
	public void aServerThatIgnoresTheRangeOrSendsNoLengthLeavesNoBrokenFile() throws Exception {
		final byte[] video = Files.readAllBytes(new File(Service.FOLDER + "files/video.mp4").toPath());
		// The flag sits in a one-element array so that the anonymous handler can read a value the
		// test changes later.
		final boolean[] chunked = { false };
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// the whole file with 200 whatever Range asks, or chunked without Content-Length
				exchange.sendResponseHeaders(200, chunked[0] ? 0 : video.length);
				exchange.getResponseBody().write(video);
				exchange.close();
			}
		});
		server.start();
		// Only the proxy port changes, so this needs http.proxyHost to already name the loopback
		// address, which Service.start sets.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			String url = "http://service.example:80/video/3301.mp4";
			File local = new File(ThemeApplication.getDownloadFolder() + "3301.mp4");
			File temp = new File(local.getPath() + ".download");
			temp.getParentFile().mkdirs();
			// The 1024-byte temp file makes DownloadFile try to resume. The server still sends the
			// whole file from byte 0, so equal bytes show that the 200 reply was not appended
			// after the partial data.
			Files.write(temp.toPath(), Arrays.copyOf(video, 1024));
			DownloadFile resumed = new DownloadFile(local.getPath(), url);
			resumed.download();
			assertTrue(resumed.hasComplete());
			assertArrayEquals(video, Files.readAllBytes(local.toPath()));

			chunked[0] = true;
			// The earlier run left a finished file, which is removed before checking that an
			// unsized reply creates none.
			local.delete();
			DownloadFile unsized = new DownloadFile(local.getPath(), url);
			unsized.download();
			assertFalse(unsized.hasComplete());
			assertFalse(local.exists());
		} finally {
			server.stop(0);
		}
	}
}

/*
 * Resumable single-file HTTP download. Bytes go to the local path plus ".download", and that file
 * is renamed to the final path once its length reaches the expected size. Construction creates the
 * parent folders, checks for a finished or partial earlier download and records how far the
 * partial file got. download() then requests the rest with a Range header, and pause() from
 * another thread stops the copy loop so a later download() can continue from where it stopped.
 */
package com.velrario.linggan.entity;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件下载
 * 
 */
@SuppressWarnings("serial")
public class DownloadFile implements Serializable {

	// 下载监听
	public static interface OnDownloadListener {

		/**
		 * 开始下载
		 */
		void onStart();

		/**
		 * 暂停下载
		 */
		void onPause();

		/**
		 * 完整下载
		 * 
		 */
		void onFinish();

		/**
		 * 下载长度
		 * 
		 * @param length
		 */
		void onDownload(long length);
	}

	// 设置下载监听接口
	public void setListener(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}

	private static final long serialVersionUID = 9130852105541217182L;

	/**
	 * 默认空构造
	 */
	@SuppressWarnings("unused")
	private DownloadFile() {
	}

	/**
	 * 新建下载文件
	 * 
	 * @param localFile
	 *            本地文件路径
	 * @param targetNetFileUrl
	 *            欲下载的网络文件路径
	 */
	public DownloadFile(String localFile, String targetNetFileUrl) {
		this.localFile = localFile;
		// localFile needs a directory component, because the parent File is dereferenced here.
		File file = new File(this.localFile).getParentFile();
		if (!file.exists()) {
			file.mkdirs();
		}
		this.targetNetFileUrl = targetNetFileUrl;
		try {
			// Opens a connection only to read Content-Length, and on any failure the size stays 0.
			// download() overwrites this value from its own response.
			netFileSize = touchNetFile();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		complete = completeFile();
		localTempFileSize = currentTempFileSize();
	}

	/**
	 * 新建下载文件
	 * 
	 * @param localFile
	 *            本地文件路径
	 * @param targetNetFileUrl
	 *            欲下载的网络文件路径
	 * @param netFileSize
	 *            网络文件大小
	 */
	public DownloadFile(String localFile, String targetNetFileUrl,
			long netFileSize) {
		this.localFile = localFile;
		File file = new File(this.localFile).getParentFile();
		if (!file.exists()) {
			file.mkdirs();
		}
		this.targetNetFileUrl = targetNetFileUrl;

		// A non-positive size is only logged, leaving netFileSize at 0. This constructor makes no
		// network call.
		if (netFileSize <= 0) {
			try {
				throw new Exception("net file size must be > 0 !");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.netFileSize = netFileSize;
		}
		complete = completeFile();
		localTempFileSize = currentTempFileSize();
	}

	// 当前临时文件大小
	private long currentTempFileSize() {
		File file = new File(this.localFile + tempFileTail);
		long size = 0;
		if (file.exists() && file.isFile()) {
			// Resumes one byte early. A 5000-byte temp file gives 4999, so the Range request
			// starts at byte 4999 and that byte is written again. An empty temp file gives -1,
			// which download() clamps to 0 when seeking.
			size = file.length() - 1;// 减去最后一个字节
		}
		return size;
	}

	// 完整文件判定
	private boolean completeFile() {
		boolean result = false;
		File tempFile = new File(this.localFile + this.tempFileTail);
		File completeFile = new File(this.localFile);
		if (tempFile.exists() && tempFile.isFile()) {// 存在临时文件则删除目标文件并返回false
			if (completeFile.exists() && completeFile.isFile()) {
				completeFile.delete();
			}
			result = false;
		} else {
			// With no temp file, an existing target counts as a finished earlier download, so
			// download() returns without doing anything.
			if (completeFile.exists() && completeFile.isFile()) {
				result = true;
				// 完整下载
				if (onDownloadListener != null)
					onDownloadListener.onFinish();
			} else {
				result = false;
			}

		}
		return result;
	}

	/**
	 * 当前文件是否已完整下载
	 * 
	 * @return YES 完整下载／NO 未完整下载
	 */
	public boolean hasComplete() {
		return complete;
	}

	/**
	 * 获取网络文件大小
	 * 
	 * @return long 网络文件大小
	 * @throws MalformedURLException
	 *             非法格式的文件地址
	 */
	private long touchNetFile() throws MalformedURLException {
		URL url = new URL(this.targetNetFileUrl);
		HttpURLConnection httpConnection = null;
		long fileLength = 0;
		try {
			httpConnection = (HttpURLConnection) url.openConnection();
			fileLength = Long.parseLong(httpConnection
					.getHeaderField("Content-Length"));
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			httpConnection.disconnect();
		}
		return fileLength;
	}

	/**
	 * 本地文件大小
	 */
	public long localFileSize() {
		long size = 0;
		if (complete) {
			File target = new File(localFile);
			if (target.exists() && target.isFile()) {
				size = target.length();
			}
		}
		return size;
	}

	/**
	 * 本地临时文件大小
	 */
	public long localTempFileSize() {
		return localTempFileSize;
	}

	/**
	 * 根据当前进度接点开始下载
	 * 
	 * @throws MalformedURLException
	 */
	public void download() throws MalformedURLException {
		if (!hasComplete()) {
			this.pause = false;
			// 开始下载
			if (onDownloadListener != null)
				onDownloadListener.onStart();
			boolean result = false;
			Log.d("addLoadVideo", "targetNetFileUrl:" + targetNetFileUrl);
			URL url = new URL(this.targetNetFileUrl);
			HttpURLConnection httpConnection = null;
			InputStream inStream = null;
			RandomAccessFile oSavedFile = null;
			try {
				httpConnection = (HttpURLConnection) url.openConnection();
				// 断点续传的关键步骤，设置从本地已经下载的文件尾断位往服务请求数据
				httpConnection.setRequestProperty("RANGE", "bytes="
						+ this.localTempFileSize + "-");
				// 服务器忽略 Range 时返回 200 和整个文件，从头写入
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					this.localTempFileSize = 0;
				}
				System.out.println(httpConnection.getHeaderField("Content-Length"));
				long remainSize = Long.parseLong(httpConnection
						.getHeaderField("Content-Length"));
				// The expected total is the resume offset plus the remaining length the server
				// reports. Resuming at 4999 with Content-Length 1001 expects 6000 bytes.
				this.netFileSize = this.localTempFileSize + remainSize;
				inStream = httpConnection.getInputStream();
				oSavedFile = new RandomAccessFile(this.localFile + tempFileTail,
						"rw");
				oSavedFile.seek(this.localTempFileSize < 0 ? 0
						: this.localTempFileSize);
				byte[] buffer = new byte[1024];
				int length;
				// Checked once per 1 KB chunk, so a pause takes effect after the current chunk is
				// written. The temp file and in-memory offset are kept for the next call.
				while ((length = inStream.read(buffer)) != -1 && !pause) {
					oSavedFile.write(buffer, 0, length);
					this.localTempFileSize = this.localTempFileSize + length;
					if (onDownloadListener != null)
						onDownloadListener.onDownload(localTempFileSize);
				}
				// A paused or cut-off transfer leaves result false, so the temp file is not
				// renamed.
				result = (oSavedFile.length() >= this.netFileSize);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				// 没有 Content-Length（如分块传输）时无法判定是否完整，本次下载不算完成
				e.printStackTrace();
			} finally {
				if (oSavedFile != null) {
					try {
						oSavedFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				httpConnection.disconnect();
			}
			if (result) {
				complete();
			}
		}
	}

	/**
	 * Renames the temp file to the final name and marks the object complete, after which
	 * download() does nothing.
	 */
	private void complete() {
		File oldFile = new File(this.localFile + this.tempFileTail);
		File newFile = new File(this.localFile);
		oldFile.renameTo(newFile);
		this.complete = true;
		if (onDownloadListener != null)
			onDownloadListener.onFinish();
	}

	/**
	 * 暂停下载
	 */
	public void pause() {
		this.pause = true;
		if (onDownloadListener != null)
			onDownloadListener.onPause();
	}

	/**
	 * 网络文件大小
	 */
	public long getNetFileSize() {
		return netFileSize;
	}

	/**
	 * 本地文件路径
	 */
	public String getLocalFile() {
		return localFile;
	}

	/**
	 * Volatile so that a pause() from another thread is seen by the copy loop in download().
	 */
	private volatile boolean pause = false;

	private long localTempFileSize = 0;
	private long netFileSize = 0;
	private String localFile;
	private String tempFileTail = ".download";
	private String targetNetFileUrl;
	private boolean complete = false;
	private OnDownloadListener onDownloadListener;
}

/*
 * VideoInfos describes one video entry. initData marks an entry as a network entry and fills it
 * from a SingData, while local entries carry a file path in localUrl. Its setters clean up display
 * strings and derive the low-resolution picture URL and the download filename. downVideo and
 * stopVideo drive a DownloadFile and record progress in state, and the icon methods store or build
 * a .png thumbnail in the application save folder. Equality and hashing use id only, and ordering
 * uses the modification time of the local file.
 */
package com.velrario.linggan.entity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.velrario.app.i.entity.SingData;
import com.velrario.linggan.app.ThemeApplication;
import com.velrario.linggan.util.Tool;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

/**
 * 视频的实体类
 */
public class VideoInfos implements Serializable , Comparable<VideoInfos>{
	private static final long serialVersionUID = -3155669725236331270L;
	private int id;
	private boolean isnet;
	private String videoTime = "";
	private String videoSize = "";
	private String videoName = "";
	private String videoAuthor = "";
	private String localUrl = "";
	private String picurl = "";
	private String picurlbig = "";
	
	private String localBitPath ="";
	
	/**
	 * Being transient, this bitmap is not serialized and is null in a deserialized copy.
	 */
	private transient Bitmap bitbigmap;
	
	
	
	private String content;//描述
	private int shareNum;//分享
	private int loadNum;//下载
	private int praiseNum;//好评
	private String netUrl = "";
	private long filesize;//文件大小


	/**
	 * Target height and width in pixels for thumbnails built by loadIcon and loadIcons.
	 */
	private final int IconH = 235;
	private final int IconW = 235;
	
	private DownloadFile downloads;
	
	private int state; // 0 初始化，1开始下载 2暂停下载，3完成下载

	private String filename ="";
	
	public DownloadFile getDownloads() {
		return downloads;
	}

	public void setDownloads(DownloadFile downloads) {
		this.downloads = downloads;
	}
	
	public String getPicurlbig() {
		return picurlbig;
	}

	public void setPicurlbig(String picurlbig) {
		this.picurlbig = picurlbig;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public Bitmap getBitbigmap() {
		return bitbigmap;
	}

	public void setBitbigmap(Bitmap bitbigmap) {
		this.bitbigmap = bitbigmap;
	}

	public String getLocalBitPath() {
		return localBitPath;
	}

	public void setLocalBitPath(String localBitPath) {
		this.localBitPath = localBitPath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public boolean isIsnet() {
		return isnet;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoAuthor() {
		return videoAuthor;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public int getLoadNum() {
		return loadNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public long getFilesize() {
		return filesize;
	}

	/**
	 * Each value goes through its setter, so the normalizing rules apply. The size and title must
	 * not be null, because setVideoSize and setVideoName call methods on them. setPicurl also sets
	 * picurlbig to the full-size URL, and setNetUrl derives filename.
	 */
	public void initData(SingData datas) {
		setIsnet(true);
		setId(datas.getId());
		setVideoTime(datas.getSingTime());
		setVideoSize(datas.getSize());
		setVideoName(datas.getTitle());
		setVideoAuthor(datas.getSinger());
		setLocalUrl("");
		setPicurl(datas.getPicUrl());
		setContent(datas.getContent());
		setShareNum(datas.getShareNum());
		setLoadNum(datas.getDownloadNum());
		setPraiseNum(datas.getPraiseNum());
		setNetUrl(datas.getDownloadUrl());
		setFilesize(datas.getFileSize());
	}

	public void setIsnet(boolean isnet) {
		this.isnet = isnet;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	/**
	 * The unit is appended unless already present in either case, and a leading dot gets a zero.
	 * For example, ".8" becomes ".8M", then ".8MB", then "0.8MB", while "3mb" is kept as is. A
	 * null size throws NullPointerException.
	 */
	public void setVideoSize(String size) {
		this.videoSize = size;
		if (videoSize.indexOf("m") < 0 && videoSize.indexOf("M") < 0) {
			videoSize += "M";
		}
		if (videoSize.indexOf("b") < 0 && videoSize.indexOf("B") < 0) {
			videoSize += "B";
		}
		if (videoSize.indexOf(".") == 0) {
			videoSize = "0" + videoSize;
		}
	}

	/**
	 * A null name throws NullPointerException. Only the two exact values shown are replaced.
	 */
	public void setVideoName(String name) {
		this.videoName = name;

		if (videoName.equals("defaultring.mp4")) {
			videoName = "铃感来电默认视频";
		}

		if (videoName.equals("无")) {
			videoName = "佚名";
		}
	}

	public void setVideoAuthor(String author) {
		this.videoAuthor = author;

		// A value starting with "<" is blanked first, so it then falls into the empty case and
		// becomes "佚名".
		if (videoAuthor != null && videoAuthor.startsWith("<")) {
			videoAuthor = "";
		}

		if (videoAuthor == null || videoAuthor.length() == 0) {
			videoAuthor = "佚名";
		} else if (videoAuthor.equals("无")) {
			videoAuthor = "佚名";

		}
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	/**
	 * picurlbig always takes the given value, even when it is empty. An empty URL leaves
	 * this.picurl unchanged. A null URL, or one with no "/", throws inside the try, which leaves
	 * this.picurl unchanged.
	 */
	public void setPicurl(String picurl) {
		try {
			picurlbig=picurl;
			if(picurl.length()>0){
				if(picurl.indexOf("low")==-1){
					// The "low" is inserted before the last path segment: ".../a/b.jpg" becomes
					// ".../a/low/b.jpg", because folder ends with "/" and name starts with "/". A
					// URL that already contains "low" anywhere is kept as is.
					String folder = picurl.substring(0,picurl.lastIndexOf("/")+1);
					String name = picurl.substring(picurl.lastIndexOf("/"));
					this.picurl = folder+"low"+name;
				}else{
					this.picurl = picurl;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLoadNum(int loadNum) {
		this.loadNum = loadNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
		// filename is derived again on each call, so it always follows the latest netUrl.
		filename = Tool.pathGetName(netUrl);
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public void setState(int state){
		this.state = state;
	}
	public int getState(){
		return state;
	}
	
	/**
	 * A DownloadFile that reports itself complete sets state 3 at once. Otherwise a worker thread
	 * sets state 1, starts the icon download on its own thread and then calls download(). If that
	 * throws, the exception is only printed.
	 */
	public void downVideo(){
		downloads = new DownloadFile(localUrl, netUrl);
		if(downloads.hasComplete()){
			setState(3);
			downIcon();
		}else{
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						setState(1);
						downIcon();
						downloads.download();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}).start();
		}
	}
	
	
	/**
	 * This does nothing before downVideo has created downloads. pause() is called only from states
	 * other than 2 and 3, so repeated calls or a finished download do not pause again.
	 */
	public void stopVideo(){
		if(downloads !=null){
			if(getState()!=2&&getState()!=3){
				setState(2);
				downloads.pause();
			}
		}
	}
	
	/**
	 * 下载图片
	 */
	public void downIcon(){
		// localBitPath is set to the save folder plus the name of the full-size picture URL before
		// the image load finishes. getIcon may therefore run against a path whose file is not
		// there yet.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					setLocalBitPath(ThemeApplication.getSaveFolder()+Tool.pathGetName(getPicurlbig()));
					Tool.loadImageFromUrl(getPicurlbig());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Returns null when Tool.getBitMap throws.
	 */
	public Bitmap getIcon(){
		Bitmap b=null;
		try {
			b = Tool.getBitMap(getLocalBitPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * Works only for local entries. For example, "/v/clip.mp4" gives the name "clip", which is
	 * checked as "clip.png". localBitPath is updated only when that file exists. A file name
	 * without "." throws inside the try, and the method returns false.
	 */
	public boolean haveIcon(){
		boolean have = false;
		try {
			if (isIsnet() == false) {
				if(localUrl!=null&&localUrl.length()>0){
					String names = Tool.pathGetName(localUrl);
					names = names.substring(0, names.lastIndexOf("."));
					String iconName = names + ".png";

					if (Tool.haveBitMap(iconName)) {
						names = ThemeApplication.getSaveFolder() + names
								+ ".png";
						setLocalBitPath(names);
						have =true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return have;
	}
	
	
	/**
	 * Unlike haveIcon, this sets localBitPath before the existence check. It builds and saves a
	 * thumbnail only when the .png is missing, passing option flags 3 to extractThumbnail.
	 */
	public void loadIcon() {
		try {
			if (isIsnet() == false) {
				if(localUrl!=null&&localUrl.length()>0){
					String names = Tool.pathGetName(localUrl);
					names = names.substring(0, names.lastIndexOf("."));
					String iconName = names + ".png";
					names = ThemeApplication.getSaveFolder() + names + ".png";
					System.out.println("names==="+names);
					setLocalBitPath(names);
					if (Tool.haveBitMap(iconName) == false) {
						Bitmap bm = ThumbnailUtils.extractThumbnail(
								ThumbnailUtils.createVideoThumbnail(localUrl,
										MediaStore.Images.Thumbnails.MICRO_KIND),
								IconW, IconH,
								3);
						Tool.saveLocalIconFile(bm, names, 0);
						// ThumbnailUtils returns null when no frame can be read, so recycle only
						// runs on a real bitmap.
						if(bm!=null){
							bm.recycle();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Same path handling as loadIcon, but the new thumbnail is returned without being recycled, so
	 * the caller owns it. It returns null when the .png already exists, when localUrl ends in
	 * "mov" in any case, for network entries, or when an exception is thrown.
	 */
	public Bitmap loadIcons() {
		try {
			if (isIsnet() == false) {
				if(localUrl!=null&&localUrl.length()>0){
					String names = Tool.pathGetName(localUrl);
					names = names.substring(0, names.lastIndexOf("."));
					String iconName = names + ".png";
					names = ThemeApplication.getSaveFolder() + names + ".png";
					setLocalBitPath(names);
					if (Tool.haveBitMap(iconName) == false) {
						if(localUrl.toLowerCase(Locale.getDefault()).endsWith("mov")){
							return null;
						}else{
							Bitmap bm = ThumbnailUtils.extractThumbnail(
									ThumbnailUtils.createVideoThumbnail(localUrl,
											MediaStore.Images.Thumbnails.MICRO_KIND),
											IconW, IconH,
									3);
							Tool.saveLocalIconFile(bm, names, 0);
							return bm;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public boolean equals(Object other) {
		// Compares by id only; null and any other type are not equal.
		if (!(other instanceof VideoInfos)) {
			return false;
		}
		VideoInfos info = (VideoInfos) other;
		return id == info.getId();
	}

	@Override
	public int hashCode() {
		// Returns id so that hashing agrees with equals.
		return id;
	}

	@Override
	public int compareTo(VideoInfos another) {
		File file = new File(getLocalUrl());
		File file2 = new File(another.getLocalUrl());
		// Missing files sort after existing ones and count as equal among themselves. Otherwise newer
		// files sort first, and files with the same modification time count as equal.
		if (!file2.exists() || !file.exists()) {
			// For example, if only this file exists, Boolean.compare(false, true) gives -1 and
			// this entry sorts first.
			return Boolean.compare(file2.exists(), file.exists());
		} else {
			long anotherLastModified = file2.lastModified();
			long thisLastModified = file.lastModified();
			// For example, if the other file was modified at 1000 and this one at 2000, the result
			// is -1 and this newer file sorts first.
			return Long.compare(anotherLastModified, thisLastModified);
		}
	}
}

package com.mirono.download2;

/**
 * 下载任务：以 url 区分，保存在下载数据库中
 */
public class DownloadTask {

	private String url;
	private String filePath;
	private String fileName;
	private String title;
	private String thumbnail;
	private int finishedSize;
	private int totalSize;
	private volatile DownloadState downloadState;

	/**
	 * @param filePath 为 null 时使用默认下载目录
	 */
	public DownloadTask(String url, String filePath, String fileName, String title, String thumbnail) {
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		this.title = title;
		this.thumbnail = thumbnail;
		this.downloadState = DownloadState.INITIALIZE;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getTitle() {
		return title;
	}

	void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getFinishedSize() {
		return finishedSize;
	}

	void setFinishedSize(int finishedSize) {
		this.finishedSize = finishedSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public DownloadState getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(DownloadState downloadState) {
		this.downloadState = downloadState;
	}
}

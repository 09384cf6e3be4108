package com.mirono.download2;

/**
 * 下载过程回调（在主线程中调用）
 */
public interface DownloadListener {

	public void onDownloadStart(String url);

	public void onDownloadPause(String url);

	public void onDownloadStop(String url);

	public void onDownloadFail(String url);

	public void onDownloadFinish(String filepath, String url);

	public void onDownloadProgress(int finishedSize, int totalSize, int speed, String url);
}

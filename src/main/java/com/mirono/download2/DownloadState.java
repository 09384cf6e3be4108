package com.mirono.download2;

/**
 * 下载任务状态
 */
public enum DownloadState {
	INITIALIZE, DOWNLOADING, PAUSE, FAILED, FINISHED
}

package com.mirono.download2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.mediaui.bean.LocalMediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.mediaui.fordownload.LoadTitleBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理：任务以 url 区分，保存在数据库中（重启后仍在列表里），
 * 每个正在下载的任务一个线程，暂停后用 Range 请求从已完成的大小继续下载。
 */
public class DownloadTaskManager {

	private static final int TIMEOUT = 10 * 1000;
	private static final int BUFFER_SIZE = 8 * 1024;
	/** 进度回调与保存的间隔 */
	private static final long PROGRESS_TIME = 500;

	private static DownloadTaskManager mInstance;
	/** 默认下载目录（DownSiteModule 设定） */
	private static String defultFilePath;

	private DownloadDBHelper mDBHelper;
	private List<DownloadTask> mTaskList;
	private Map<String, DownloadListener> mListenerMap = new HashMap<String, DownloadListener>();
	private Map<String, DownloadOperator> mOperatorMap = new HashMap<String, DownloadOperator>();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 开始下载时的检查结果
	 */
	public interface CheckInterface {
		/** 已在下载列表中 */
		public void hasInList();

		/** 开始下载 */
		public void downLoadStart();

		/** 已下载完成 */
		public void finished();
	}

	private DownloadTaskManager(Context context) {
		mDBHelper = new DownloadDBHelper(context.getApplicationContext());
		mTaskList = mDBHelper.queryAll();
	}

	public static synchronized DownloadTaskManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DownloadTaskManager(context);
		}
		return mInstance;
	}

	public static void setDefultFilePath(String path) {
		defultFilePath = path;
	}

	public synchronized void startDownload(Context context, DownloadTask task, CheckInterface check) {
		DownloadTask oldTask = queryDownloadTask(task.getUrl());
		if (oldTask != null) {
			if (oldTask.getDownloadState() == DownloadState.FINISHED) {
				check.finished();
			} else {
				check.hasInList();
			}
			return;
		}
		if (task.getFilePath() == null) {
			task.setFilePath(defultFilePath);
		}
		task.setDownloadState(DownloadState.DOWNLOADING);
		mTaskList.add(task);
		mDBHelper.insert(task);
		check.downLoadStart();
		runTask(task);
	}

	public synchronized void pauseDownload(DownloadTask task) {
		DownloadTask liveTask = getLiveTask(task);
		liveTask.setDownloadState(DownloadState.PAUSE);
		if (!mOperatorMap.containsKey(liveTask.getUrl())) {
			mDBHelper.update(liveTask);
		}
	}

	/**
	 * 继续下载（从已完成的大小开始）
	 */
	public synchronized void continueDownload(DownloadTask task) {
		DownloadTask liveTask = getLiveTask(task);
		if (liveTask.getDownloadState() == DownloadState.FINISHED) {
			return;
		}
		liveTask.setDownloadState(DownloadState.DOWNLOADING);
		if (!mOperatorMap.containsKey(liveTask.getUrl())) {
			mDBHelper.update(liveTask);
			runTask(liveTask);
		}
	}

	/** 继续被暂停的任务 */
	public void RunPauseTask(String url, DownloadTask task) {
		continueDownload(task);
	}

	/** 继续被停止（未在下载）的任务 */
	public void RunStopTask(String url, DownloadTask task) {
		continueDownload(task);
	}

	/**
	 * 停止所有正在下载的任务（关闭应用时）
	 */
	public synchronized void stopLoadingTask() {
		for (DownloadOperator operator : mOperatorMap.values()) {
			operator.stopped = true;
		}
	}

	/**
	 * 删除任务记录（正在下载的同时停止）
	 */
	public synchronized void deleteDownloadTask(DownloadTask task) {
		DownloadTask liveTask = queryDownloadTask(task.getUrl());
		if (liveTask != null) {
			mTaskList.remove(liveTask);
		}
		DownloadOperator operator = mOperatorMap.remove(task.getUrl());
		if (operator != null) {
			operator.deleted = true;
		}
		mDBHelper.delete(task.getUrl());
	}

	/**
	 * 删除任务的文件
	 */
	public void deleteDownloadTaskFile(DownloadTask task) {
		getFile(task).delete();
	}

	public synchronized void updateThumb(DownloadTask task) {
		DownloadTask liveTask = getLiveTask(task);
		liveTask.setThumbnail(task.getThumbnail());
		mDBHelper.update(liveTask);
		if (liveTask.getThumbnail() != null && liveTask.getThumbnail().startsWith("*pause*")) {
			pauseDownload(liveTask);
		}
	}

	public synchronized DownloadTask queryDownloadTask(String url) {
		for (DownloadTask task : mTaskList) {
			if (task.getUrl().equals(url)) {
				return task;
			}
		}
		return null;
	}

	public synchronized List<DownloadTask> getAllDownloadTask() {
		return new ArrayList<DownloadTask>(mTaskList);
	}

	public synchronized List<DownloadTask> getFinishedDownloadTask() {
		List<DownloadTask> list = new ArrayList<DownloadTask>();
		for (DownloadTask task : mTaskList) {
			if (task.getDownloadState() == DownloadState.FINISHED) {
				list.add(task);
			}
		}
		return list;
	}

	public synchronized List<DownloadTask> getDownloadingTask() {
		List<DownloadTask> list = new ArrayList<DownloadTask>();
		for (DownloadTask task : mTaskList) {
			if (task.getDownloadState() != DownloadState.FINISHED) {
				list.add(task);
			}
		}
		return list;
	}

	public synchronized void registerListener(DownloadTask task, DownloadListener listener) {
		mListenerMap.put(task.getUrl(), listener);
	}

	public synchronized void removeListener(DownloadTask task) {
		mListenerMap.remove(task.getUrl());
	}

	private synchronized DownloadListener getListener(String url) {
		return mListenerMap.get(url);
	}

	/** 列表中的同一任务（调用者可能传入新建的同 url 任务） */
	private DownloadTask getLiveTask(DownloadTask task) {
		DownloadTask liveTask = queryDownloadTask(task.getUrl());
		return liveTask != null ? liveTask : task;
	}

	private File getFile(DownloadTask task) {
		String path = task.getFilePath() != null ? task.getFilePath() : defultFilePath;
		return new File(path, task.getFileName());
	}

	/**
	 * 专辑页的任务以 "播放信息地址*节目id" 为 url：取播放信息，下载该节目的 playUrl；
	 * 标题为空时写入节目信息（LoadTitleBean，下载列表据此显示和播放）
	 */
	private String getFileUrl(DownloadTask task) throws IOException {
		int star = task.getUrl().lastIndexOf('*');
		if (star < 0) {
			return task.getUrl();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl().substring(0, star)).openConnection();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream is = conn.getInputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		for (int len; (len = is.read(buffer)) != -1;) {
			out.write(buffer, 0, len);
		}
		is.close();
		MediaViewBean bean = new Gson().fromJson(out.toString("UTF-8"), MediaBean.class).getMediaViewBean();
		for (PlayInfoBean info : bean.getPlayList()) {
			if (info.getId().equals(task.getUrl().substring(star + 1))) {
				if ("".equals(task.getTitle())) {
					LocalMediaBean lbean = new LocalMediaBean();
					lbean.setCompereName(bean.getCompereName());
					lbean.setCompereUrl(bean.getCompereUrl());
					lbean.setId(bean.getId());
					lbean.setTitleName(info.getPlayName());
					lbean.setPicUrl(bean.getPicUrl());
					lbean.setDescription(bean.getShortDescription());
					lbean.setInfoBean(info);
					LoadTitleBean titlebean = new LoadTitleBean();
					titlebean.setTitle(bean.getTitleName());
					titlebean.setSubtitle(info.getPlayName());
					titlebean.setBean(lbean);
					task.setTitle(new Gson().toJson(titlebean));
					mDBHelper.update(task);
				}
				return info.getPlayUrl();
			}
		}
		throw new IOException("no " + task.getUrl());
	}

	private void runTask(DownloadTask task) {
		DownloadOperator operator = new DownloadOperator(task);
		mOperatorMap.put(task.getUrl(), operator);
		operator.start();
	}

	/**
	 * 线程结束；暂停后又被继续的任务重新开始
	 */
	private synchronized void operatorEnd(DownloadOperator operator, boolean paused) {
		if (mOperatorMap.get(operator.task.getUrl()) == operator) {
			mOperatorMap.remove(operator.task.getUrl());
			if (paused && operator.task.getDownloadState() == DownloadState.DOWNLOADING) {
				runTask(operator.task);
			}
		}
	}

	private void postStart(final String url) {
		mHandler.post(new Runnable() {
			public void run() {
				DownloadListener listener = getListener(url);
				if (listener != null) {
					listener.onDownloadStart(url);
				}
			}
		});
	}

	private void postProgress(final int finishedSize, final int totalSize, final int speed, final String url) {
		mHandler.post(new Runnable() {
			public void run() {
				DownloadListener listener = getListener(url);
				if (listener != null) {
					listener.onDownloadProgress(finishedSize, totalSize, speed, url);
				}
			}
		});
	}

	private void postPause(final String url) {
		mHandler.post(new Runnable() {
			public void run() {
				DownloadListener listener = getListener(url);
				if (listener != null) {
					listener.onDownloadPause(url);
				}
			}
		});
	}

	private void postStop(final String url) {
		mHandler.post(new Runnable() {
			public void run() {
				DownloadListener listener = getListener(url);
				if (listener != null) {
					listener.onDownloadStop(url);
				}
			}
		});
	}

	private void postFail(final String url) {
		mHandler.post(new Runnable() {
			public void run() {
				DownloadListener listener = getListener(url);
				if (listener != null) {
					listener.onDownloadFail(url);
				}
			}
		});
	}

	private void postFinish(final String filepath, final String url) {
		mHandler.post(new Runnable() {
			public void run() {
				DownloadListener listener = getListener(url);
				if (listener != null) {
					listener.onDownloadFinish(filepath, url);
				}
			}
		});
	}

	/**
	 * 一个任务的下载线程
	 */
	private class DownloadOperator extends Thread {
		DownloadTask task;
		volatile boolean stopped = false;
		volatile boolean deleted = false;

		DownloadOperator(DownloadTask task) {
			this.task = task;
		}

		private boolean isRunning() {
			return !stopped && !deleted && task.getDownloadState() == DownloadState.DOWNLOADING;
		}

		@Override
		public void run() {
			String url = task.getUrl();
			File file = getFile(task);
			int finishedSize = (int) file.length(); // 0 when there is no file yet
			boolean end = false;
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			postStart(url);
			try {
				file.getParentFile().mkdirs();
				conn = (HttpURLConnection) new URL(getFileUrl(task)).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (finishedSize > 0) {
					conn.setRequestProperty("Range", "bytes=" + finishedSize + "-");
				}
				int code = conn.getResponseCode();
				if (code >= 400) {
					throw new IOException("http " + code);
				}
				if (code != HttpURLConnection.HTTP_PARTIAL) {
					// 服务器不支持续传，从头下载
					finishedSize = 0;
				}
				int length = conn.getContentLength();
				int totalSize = length < 0 ? -1 : finishedSize + length;
				task.setFinishedSize(finishedSize);
				task.setTotalSize(totalSize);
				is = conn.getInputStream();
				os = new FileOutputStream(file, finishedSize > 0);
				byte[] buffer = new byte[BUFFER_SIZE];
				long lastTime = System.currentTimeMillis();
				int lastSize = finishedSize;
				while (isRunning()) {
					int len = is.read(buffer);
					if (len == -1) {
						end = true;
						break;
					}
					if (deleted) {
						break;
					}
					os.write(buffer, 0, len);
					finishedSize += len;
					task.setFinishedSize(finishedSize);
					long now = System.currentTimeMillis();
					if (now - lastTime >= PROGRESS_TIME) {
						int speed = (int) ((finishedSize - lastSize) * 1000L / (now - lastTime));
						lastTime = now;
						lastSize = finishedSize;
						mDBHelper.update(task);
						postProgress(finishedSize, totalSize, speed, url);
					}
				}
				if (end && totalSize >= 0 && finishedSize != totalSize) {
					throw new IOException("size " + finishedSize + "/" + totalSize);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (!deleted) {
					task.setDownloadState(DownloadState.FAILED);
					mDBHelper.update(task);
					postFail(url);
				}
				operatorEnd(this, false);
				return;
			} finally {
				try {
					if (os != null) {
						os.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			if (deleted) {
				operatorEnd(this, false);
			} else if (end) {
				task.setTotalSize(finishedSize);
				task.setDownloadState(DownloadState.FINISHED);
				mDBHelper.update(task);
				postProgress(finishedSize, finishedSize, 0, url);
				postFinish(file.getPath(), url);
				operatorEnd(this, false);
			} else if (stopped) {
				mDBHelper.update(task);
				postStop(url);
				operatorEnd(this, false);
			} else {
				mDBHelper.update(task);
				postPause(url);
				operatorEnd(this, true);
			}
		}
	}

	/**
	 * 下载任务表
	 */
	private static class DownloadDBHelper extends SQLiteOpenHelper {
		private static final String DB_NAME = "download.db";
		private static final String TABLE = "downloadtask";

		DownloadDBHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, filepath TEXT, filename TEXT,"
					+ " title TEXT, thumbnail TEXT, finishedsize INTEGER, totalsize INTEGER, state TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		List<DownloadTask> queryAll() {
			List<DownloadTask> list = new ArrayList<DownloadTask>();
			Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
			while (cursor.moveToNext()) {
				DownloadTask task = new DownloadTask(cursor.getString(cursor.getColumnIndex("url")),
						cursor.getString(cursor.getColumnIndex("filepath")),
						cursor.getString(cursor.getColumnIndex("filename")),
						cursor.getString(cursor.getColumnIndex("title")),
						cursor.getString(cursor.getColumnIndex("thumbnail")));
				task.setFinishedSize(cursor.getInt(cursor.getColumnIndex("finishedsize")));
				task.setTotalSize(cursor.getInt(cursor.getColumnIndex("totalsize")));
				task.setDownloadState(DownloadState.valueOf(cursor.getString(cursor.getColumnIndex("state"))));
				list.add(task);
			}
			cursor.close();
			return list;
		}

		void insert(DownloadTask task) {
			ContentValues values = getValues(task);
			values.put("url", task.getUrl());
			values.put("filepath", task.getFilePath());
			values.put("filename", task.getFileName());
			getWritableDatabase().insert(TABLE, null, values);
		}

		void update(DownloadTask task) {
			getWritableDatabase().update(TABLE, getValues(task), "url=?", new String[] { task.getUrl() });
		}

		void delete(String url) {
			getWritableDatabase().delete(TABLE, "url=?", new String[] { url });
		}

		private ContentValues getValues(DownloadTask task) {
			ContentValues values = new ContentValues();
			values.put("title", task.getTitle());
			values.put("thumbnail", task.getThumbnail());
			values.put("finishedsize", task.getFinishedSize());
			values.put("totalsize", task.getTotalSize());
			values.put("state", task.getDownloadState().name());
			return values;
		}
	}
}

/*
 * Shows a server-supplied list of recommended apps and takes each one through download, install
 * and open. onCreate indexes the files already in the shared download folder, requests the
 * recommendation XML, and on success parses it into categoryBean and attaches the adapter. It also
 * starts a once-a-second poll that relabels installed apps. Each row's button reads the app's
 * sText label ("下载", "安装", "打开") to start a DownloadTask, hand the saved apk to the package
 * installer, or launch the installed app. A finished download reaches mHandler, which relabels the
 * row "安装" and installs it; download and install steps are also counted on a server.
 */
package com.mirono.vooleradio.index;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirono.download2.DownloadListener;
import com.mirono.download2.DownloadTask;
import com.mirono.download2.DownloadTaskManager;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.pane.bean.AudioDetailBean;
import com.mirono.vooleradio.pane.service.OpenService;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.user.AppUtil;
import com.mirono.vooleradio.user.bean.AppBean;
import com.mirono.vooleradio.user.bean.CategoryBean;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class RecommendAppActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Passed as the request tag for the count requests sent by UpdateLoad.
	 */
	public static final String TAG = RecommendAppActivity.class.getName();
	private ListView recommendList;
	private TextView loadingText;
	private View title;
	private HttpLoad httpLoad;
	private String url = "http://203.0.113.10:8081/jsp/recommend/recommend.xml";
	private Adapter adapter;
	private CategoryBean categoryBean;
	/**
	 * File names found in getDBGood(), each stored as both key and value, so only a key's presence
	 * matters; getView looks up name + ".apk" here.
	 */
	private Map<String, String> mMapList;
	private AppUtil appUtil;
	/**
	 * Receives download-finished messages whose obj is the row position; it is built with the
	 * activity, so it handles them on the main thread.
	 */
	private mHandler mhandler = new mHandler();
	/**
	 * Reposts itself every second until onDestroy clears it.
	 */
	private TimeHandler timehandler = new TimeHandler();

	/**
	 * Scans every installed package for an exact packageName match. No match, or any exception,
	 * gives false; a null packageName throws inside the try and so also yields false.
	 */
	private boolean isInstall(String packageName) {
		try {
			List<PackageInfo> packages = this.getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				if (packageName.equals(packageInfo.packageName)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The apk path is getDBGood() + app name + ".apk", the same folder and file name the row's
	 * DownloadTask saves to. If the install intent throws, the download record for that URL is
	 * deleted and a toast says the file is damaged, so the user can download again.
	 */
	private void install(int position) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String apk = "file://"
					+ getDBGood()
					+ categoryBean.getAppBeans().get(position).getName()
					+ ".apk";
			System.out.println("apk:" + apk);
			Uri uri = Uri.parse(apk);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
			DownloadTask downloadTask = DownloadTaskManager.getInstance(this)
					.queryDownloadTask(
							categoryBean.getAppBeans().get(position)
									.getDownload());
			if (downloadTask != null) {
				DownloadTaskManager.getInstance(this).deleteDownloadTask(
						downloadTask);
			}
			ToastUtils.showToast(getApplicationContext(), "文件损坏，请重新下载");
		}
		// Runs whether or not the install intent was started, and the install is counted as type
		// 2.
		Intent oIntent = new Intent(this, OpenService.class);
		startService(oIntent);
		UpdateLoad(position, 2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		title = findViewById(R.id.recommend_title);
		setTitleStyle(title, this.getResources()
				.getString(R.string.recommend_app));
		appUtil = AppUtil.getInstance();
		// initView must run before initData, because the request callback uses recommendList and
		// loadingText, and mMapList has to be filled before any row is drawn.
		initView();
		initData();
		if (timehandler != null) {
			// Drops any queued tick so only one poll chain runs, then sends the first tick at
			// once.
			timehandler.removeCallbacksAndMessages(null);
			timehandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * 返回
	 */
	public boolean Back() {
		System.out.println("st:close recommendapp");
		finish();
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back() always returns true, so BACK never falls through to the default branch.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (Back()) {
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private void initView() {
		recommendList = (ListView) findViewById(R.id.recommend_ListView);
		loadingText = (TextView) findViewById(R.id.recommend_loading);
		if (mMapList == null) {
			mMapList = new HashMap<String, String>();
		} else {
			mMapList.clear();
		}
		// If the folder does not exist the map stays empty, and no row can get the "安装" label from
		// a file.
		File f = new File(getDBGood());
		if (f.exists()) {
			String[] tempList = f.list();
			for (String sDir : tempList) {
				System.out.println("st:sDir:" + sDir);
				mMapList.put(sDir, sDir);
			}
		}
	}

	private void initData() {
		httpLoad = HttpLoad.getInstanace(this);
		// The loading text stays visible until the XML arrives; errorBack does nothing, so on
		// failure it stays shown and no adapter is ever set.
		loadingText.setVisibility(View.VISIBLE);
		httpLoad.requestString(null, url, new IntenerBackInterface<String>() {

			@Override
			public void nomalBack(String result) {
				// The message returned by the parser is ignored; the adapter shows whatever
				// categoryBean holds after parsing.
				xmlPullParser(result);
				adapter = new Adapter();
				recommendList.setAdapter(adapter);
				recommendList.setDividerHeight(0);
				loadingText.setVisibility(View.GONE);
				recommendList.setOnItemClickListener(RecommendAppActivity.this);
			}

			@Override
			public void errorBack(String message) {

			}

		}, null, null);
	}

	/**
	 * Rows map by index onto categoryBean.getAppBeans(). getItem returns null and getItemId
	 * returns 0, so all lookups go by position.
	 */
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Stays 0 until the parser has created a category with its app list.
			return categoryBean != null && categoryBean.getAppBeans() != null ? categoryBean
					.getAppBeans().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ViewHolder holde;
			// Inflates and caches child views only for a new row; a recycled row reuses the holder
			// kept in its tag.
			if (convertView == null) {
				holde = new ViewHolder();
				convertView = LayoutInflater.from(RecommendAppActivity.this)
						.inflate(R.layout.item_app_info1, null);
				holde.t1 = (TextView) convertView
						.findViewById(R.id.item_app_info_textview1);
				holde.t2 = (TextView) convertView
						.findViewById(R.id.item_app_info_textview2);
				holde.t3 = (TextView) convertView
						.findViewById(R.id.item_app_info_textview4);
				holde.t4 = (TextView) convertView
						.findViewById(R.id.item_app_info_download);
				holde.imageView = (ImageView) convertView
						.findViewById(R.id.item_app_info_imageview);
				holde.ratingBar = (RatingBar) convertView
						.findViewById(R.id.item_app_info_room_ratingbar);
				convertView.setTag(holde);
			} else {
				holde = (ViewHolder) convertView.getTag();
			}

			holde.t1.setText(categoryBean.getAppBeans().get(position).getName());
			holde.t2.setText(categoryBean.getAppBeans().get(position)
					.getIntro());
			holde.t3.setText(categoryBean.getAppBeans().get(position)
					.getDownnumber());
			ImageUtil.display(categoryBean.getAppBeans().get(position)
					.getIcon(), holde.imageView);
			// Sets the label by precedence and only once per bind: installed locally gives "打开",
			// otherwise an apk on disk gives "安装", otherwise an empty label becomes "下载". For
			// example, an app whose Name.apk is in the folder but not installed skips the first
			// check and gets "安装".
			boolean bTextFlag = true;
			// Gives the bean this row's button view; a recycled row passes its button to the bean
			// now bound to it.
			categoryBean.getAppBeans().get(position).setTv(holde.t4);

			if (appUtil.isHasInLoacl(position)) {
				BitmapDrawable localDrawable = (BitmapDrawable) getResources()
						.getDrawable(R.drawable.download_icon);
				localDrawable.setBounds(0, 0,
						localDrawable.getBitmap().getWidth(), localDrawable
								.getBitmap().getHeight());
				holde.t4.setCompoundDrawables(null, localDrawable, null, null);
				if (bTextFlag) {
					categoryBean.getAppBeans().get(position).setsText("打开");
					bTextFlag = false;
				}
			}
			// 判断是否下载状态
			if (mMapList != null) {
				// The key matches the file name the DownloadTask writes, name + ".apk".
				String sDate = mMapList.get(categoryBean.getAppBeans()
						.get(position).getName() + ".apk");
				if (sDate != null) {
					if (bTextFlag) {
						categoryBean.getAppBeans().get(position).setsText("安装");
						bTextFlag = false;
					}
				}
			}
			// 下载状态
			if (bTextFlag) {
				// An empty label means no state is set yet. A label such as "下载中" or "打开" set
				// elsewhere is kept.
				if (categoryBean.getAppBeans().get(position).getsText().equals("")) {
					BitmapDrawable localDrawable = (BitmapDrawable) getResources()
							.getDrawable(R.drawable.download_icon);
					localDrawable.setBounds(0, 0,
							localDrawable.getBitmap().getWidth(), localDrawable
									.getBitmap().getHeight());
					holde.t4.setCompoundDrawables(null, localDrawable, null,
							null);
					if (bTextFlag) {
						categoryBean.getAppBeans().get(position).setsText("下载");
					}
				}
			}
			holde.t4.setText(categoryBean.getAppBeans().get(position).getsText());

			// The click branches on the row's current label, so the same button downloads,
			// installs or opens.
			holde.t4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (categoryBean.getAppBeans().get(position).getsText()
							.equals("下载")) {
						// Records a statistics event with the app's name before the download
						// starts.
						StatisticsDataUtil.UpdateTmpAppand(RecommendAppActivity.this, "ab39", categoryBean.getAppBeans().get(position).getName());
						// The label changes and the list refreshes before the download starts, so
						// a second click finds "下载中" and matches no branch.
						categoryBean.getAppBeans().get(position)
								.setsText("下载中");
						updatelist();
						// Package and name joined by ":::::" are passed to the task as its extra
						// data.
						String sData = categoryBean.getAppBeans().get(position).getPackageApp() + ":::::" + categoryBean.getAppBeans().get(position)
								.getName(); 
						// The task saves to getDBGood() as name + ".apk" and is tagged
						// "*recommend*" plus the current time in milliseconds.
						DownloadTask downloadTask = new DownloadTask(
								categoryBean.getAppBeans().get(position)
										.getDownload(), getDBGood(),
								categoryBean.getAppBeans().get(position)
										.getName()
										+ ".apk", sData,
								"*recommend*" + System.currentTimeMillis()
										+ "");
						// Any earlier task for the same download URL is deleted before the new one
						// starts.
						if (DownloadTaskManager
								.getInstance(RecommendAppActivity.this)
								.queryDownloadTask(
										categoryBean.getAppBeans()
												.get(position).getDownload()) != null) {
							DownloadTaskManager
									.getInstance(RecommendAppActivity.this)
									.deleteDownloadTask(downloadTask);
						}

						// The listener is removed before it is registered, so the task ends up
						// with only this one.
						DownloadTaskManager
								.getInstance(RecommendAppActivity.this)
								.removeListener(downloadTask);
						DownloadTaskManager
								.getInstance(RecommendAppActivity.this)
								.registerListener(downloadTask,
										new DownloadListener() {

											@Override
											public void onDownloadStop(
													String url) {

											}

											@Override
											public void onDownloadStart(
													String url) {

											}

											@Override
											public void onDownloadProgress(
													int finishedSize, int totalSize,
													int speed, String url) {

											}

											@Override
											public void onDownloadPause(
													String url) {

											}

											@Override
											public void onDownloadFinish(
													String filepath, String url) {
												// Only completion is handled; it posts the row
												// position to mhandler, which installs the apk.
												if (mhandler != null) {
													Message msg = new Message();
													msg.obj = position;
													mhandler.sendMessage(msg);
												}

											}

											@Override
											public void onDownloadFail(
													String url) {

											}
										});
						// Toasts if the download is already queued or has just started.
						DownloadTaskManager
								.getInstance(RecommendAppActivity.this)
								.startDownload(getApplicationContext(),
										downloadTask,
										new DownloadTaskManager.CheckInterface() {

											@Override
											public void hasInList() {
												ToastUtils
														.showToast(
																getApplicationContext(),
																getResources()
																		.getString(
																				R.string.has_in_download));
											}

											@Override
											public void finished() {
											}

											@Override
											public void downLoadStart() {
												ToastUtils
														.showToast(
																getApplicationContext(),
																getResources()
																		.getString(
																				R.string.download_start));
											}
										});
						// Counts the download as type 1.
						UpdateLoad(position, 1);
					} else if (categoryBean.getAppBeans().get(position)
							.getsText().equals("安装")) {
						install(position);
					} else if (categoryBean.getAppBeans().get(position)
							.getsText().equals("打开")) {
						try {
							// If the package has no launch intent, startActivity throws, the catch
							// logs it and the download record is kept.
							Intent iIntent = getPackageManager()
									.getLaunchIntentForPackage(
											categoryBean.getAppBeans()
													.get(position)
													.getPackageApp());
							startActivity(iIntent);
							// Once the app has been opened, the download record for its URL is
							// deleted.
							DownloadTask downloadTask = DownloadTaskManager
									.getInstance(RecommendAppActivity.this)
									.queryDownloadTask(
											categoryBean.getAppBeans()
													.get(position)
													.getDownload());
							if (downloadTask != null) {
								DownloadTaskManager
										.getInstance(RecommendAppActivity.this)
										.deleteDownloadTask(downloadTask);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView t1;
			TextView t2;
			TextView t3;
			TextView t4;
			ImageView imageView;
			RatingBar ratingBar;
		}
	}

	/**
	 * Ends with a separator so callers can append a file name directly.
	 */
	public static String getDBGood() {
		return Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "voolesoftware" + File.separator;
	}

	/**
	 * Returns null on success or a message on failure. Each category tag replaces categoryBean, so
	 * only the last category survives, and each app tag is added to the current one.
	 */
	private String xmlPullParser(String result) {

		String msg = null;
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(result.getBytes());
			final XmlPullParser xml = Xml.newPullParser();
			xml.setInput(is, "UTF-8");
			int type = xml.next();
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG) {

					if (xml.getName().equals("result")) {

						// A code other than "0" returns at once; the finally still closes the
						// stream, but makeMapInfo below is skipped.
						if (!xml.getAttributeValue(null, "code").equals("0")) {
							msg = "服务器错误";
							return msg;
						}

					} else if (xml.getName().equals("category")) {
						categoryBean = new CategoryBean();
						categoryBean.setId(xml.getAttributeValue(null, "id"));
						categoryBean.setName(xml
								.getAttributeValue(null, "name"));
						categoryBean.setType(xml
								.getAttributeValue(null, "type"));
						categoryBean.setAppBeans(new ArrayList<AppBean>());
					} else if (xml.getName().equals("app")) {
						AppBean appBean = new AppBean();
						appBean.setClick(xml.getAttributeValue(null, "click"));
						appBean.setDownload(xml.getAttributeValue(null,
								"downloadUrl"));
						appBean.setDownnumber(xml.getAttributeValue(null,
								"downnumber"));
						appBean.setGrade(xml.getAttributeValue(null, "grade"));
						appBean.setIcon(xml.getAttributeValue(null, "icon"));
						appBean.setId(xml.getAttributeValue(null, "id"));
						appBean.setIntro(xml.getAttributeValue(null, "intro"));
						appBean.setName(xml.getAttributeValue(null, "name"));
						appBean.setTargetUrl(xml.getAttributeValue(null,
								"targetUrl"));
						appBean.setPackageApp(xml.getAttributeValue(null,
								"package"));
						// An app tag before any category finds categoryBean null here; the
						// exception is caught below and reported as "服务器错误".
						categoryBean.getAppBeans().add(appBean);
					}

				}
				type = xml.next();
			}
		} catch (IOException e2) {
			e2.printStackTrace();
			msg = "网络不给力";
		} catch (Exception e) {
			e.printStackTrace();
			msg = "服务器错误";
		} finally {

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs after a partial parse too, as long as a category with an app list was created.
		if (categoryBean != null && categoryBean.getAppBeans() != null) {
			appUtil.makeMapInfo(categoryBean, this);
		}

		return msg;

	}

	private void updatelist() {
		// Does nothing before the XML has arrived and the adapter exists.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Sends a count request with the URL-encoded app name and itype (1 on download start, 2 on
	 * install). Both callbacks are empty and exceptions are only logged, so the result never
	 * affects the UI.
	 */
	private void UpdateLoad(int i, int itype) {
		String url = "http://xml3.radio.example/json//appcount.do?appname="
				+ HttpLoad.setEncoder(
						categoryBean.getAppBeans().get(i).getName())
				+ "&type=" + itype;
		try {
			HttpLoad.getInstanace(this).requestString(null, url,
					new IntenerBackInterface<AudioDetailBean>() {

						@Override
						public void nomalBack(AudioDetailBean result) {

						}

						@Override
						public void errorBack(String message) {

						}
					}, TAG, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class mHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The position boxed by onDownloadFinish; it still points to the same row, because the
			// list is built only once.
			int position = (Integer) msg.obj;
			categoryBean.getAppBeans().get(position).setsText("安装");
			updatelist();
			install((Integer) msg.obj);
		}
	}

	@Override
	public void onClick(View v) {

	}

	class TimeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Marks every installed app "打开" and refreshes only when at least one matched. Until
			// the XML arrives the tick only reschedules itself.
			if (categoryBean != null && categoryBean.getAppBeans() != null) {
				boolean bFlag = false;
				for (int i = 0; i < categoryBean.getAppBeans().size(); i++) {
					if (isInstall(categoryBean.getAppBeans().get(i)
							.getPackageApp())) {
						categoryBean.getAppBeans().get(i).setsText("打开");

						bFlag = true;
					}
				}
				if (bFlag) {
					updatelist();
				}
			}
			timehandler.removeCallbacksAndMessages(null);
			// Clearing first keeps at most one tick queued, so the poll period stays 1000 ms.
			timehandler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		if (timehandler != null) {
			// Stops the poll; without this the self-reposting tick would keep running after the
			// activity is gone.
			timehandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Row clicks do nothing; all actions come from each row's button.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}

/*
 * Fetches an XML document over HTTP, parses it into one category bean that holds a list of app
 * beans, and shows those apps in a list where each row either opens an installed app or views its
 * download link. onCreate sets up the views and then starts the request. The success callback
 * parses the text into the shared categoryBean field, hands it to AppUtil, and only then attaches
 * the adapter. The adapter reads categoryBean directly for every row, so the list stays empty
 * until parsing has run.
 */
package com.mirono.vooleradio.user;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.user.bean.AppBean;
import com.mirono.vooleradio.user.bean.CategoryBean;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class RecommendAppActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	private ListView recommendList;
	private AppUtil appUtil;
	/**
	 * Created on the first category element and reused for any later ones, so every parsed app
	 * lands in this single list.
	 */
	private CategoryBean categoryBean;
	private HttpLoad httpLoad;
	/**
	 * Source of the recommendation XML, requested once in initData.
	 */
	private String url = "http://203.0.113.10:8081/jsp/recommend/recommend.xml";
	private Adapter adapter;
	private View title;
	private TextView loadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		title = findViewById(R.id.recommend_title);
		setTitleStyle(title, getResources().getString(R.string.recommend_app));
		// appUtil must be set before initData, because parsing calls makeMapInfo on it and each
		// row asks it whether the app is installed.
		appUtil = AppUtil.getInstance();
		initView();
		initData();
		
	}
	
	private void initView() {
		recommendList = (ListView) findViewById(R.id.recommend_ListView);
		loadingText = (TextView) findViewById(R.id.recommend_loading);
	}

	
	private void initData() {
		httpLoad = HttpLoad.getInstanace(getApplicationContext());
		// Success hides this text; on failure it stays visible and shows error text instead.
		loadingText.setVisibility(View.VISIBLE);
		httpLoad.requestString(null,url, new IntenerBackInterface<String>() {
			
			@Override
			public void nomalBack(String t) {
				// Parsing fills categoryBean before the adapter is created, so getCount already
				// sees the parsed apps on first layout.
				xmlPullParser(t);
				adapter = new Adapter();
				recommendList.setAdapter(adapter);
				loadingText.setVisibility(View.GONE);
				recommendList.setOnItemClickListener(RecommendAppActivity.this);
			}
			
			@Override
			public void errorBack(String message) {
				loadingText.setText("网络不给力");
			}
		}, null, null);
	}
	
	/**
	 * Walks the pull events once and reads attributes only from start tags. It returns null on
	 * success, or error text when the result code is not "0" or parsing throws. An IOException
	 * yields the network text, and any other exception yields the server text.
	 */
	private String xmlPullParser(String xml) {
		String str =null;
		InputStream inputStream =null;
		try {
			inputStream = new ByteArrayInputStream(xml.getBytes());
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			// The first next() from the initial state yields START_DOCUMENT, which the switch
			// ignores.
			int eventType  =  parser.next();
			while(eventType!=XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					if(parser.getName().equals("result")){
						String code = parser.getAttributeValue(null,"code");
						// Returning early here skips the makeMapInfo step below, but the finally
						// block still closes the stream.
						if(!code.equals("0")){
							str = "服务器错误";
							return str;
						}
					}else if (parser.getName().equals("category")) {
						// A later category element overwrites id, name and type but keeps the
						// existing app list, so apps from several categories accumulate together.
						if (categoryBean == null) categoryBean = new CategoryBean();
						String id = parser.getAttributeValue(null, "id");
						categoryBean.setId(id);
						String name = parser.getAttributeValue(null, "name");
						categoryBean.setName(name);
						String type = parser.getAttributeValue(null, "type");
						categoryBean.setType(type);
						if (categoryBean.getAppBeans() == null) categoryBean.setAppBeans(new ArrayList<AppBean>());
					}else if(parser.getName().equals("app")) {
						AppBean appBean = new AppBean();
						String click = parser.getAttributeValue(null, "click");
						appBean.setClick(click);
						String download = parser.getAttributeValue(null, "download");
						appBean.setDownload(download);
						String downnumber = parser.getAttributeValue(null, "downnumber");
						appBean.setDownnumber(downnumber);
						String grade = parser.getAttributeValue(null, "grade");
						appBean.setGrade(grade);
						String icon = parser.getAttributeValue(null, "icon");
						appBean.setIcon(icon);
						String id = parser.getAttributeValue(null, "id");
						appBean.setId(id);
						String intro = parser.getAttributeValue(null, "intro");
						appBean.setIntro(intro);
						String name = parser.getAttributeValue(null, "name");
						appBean.setName(name);
						String targetUrl = parser.getAttributeValue(null, "targetUrl");
						appBean.setTargetUrl(targetUrl);
						String packageApp = parser.getAttributeValue(null, "package");
						appBean.setPackageApp(packageApp);
						// Each app is added to the list of whichever category was set up before
						// it.
						categoryBean.getAppBeans().add(appBean);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (IOException e) {
			e.printStackTrace();
			str = "网络不给力";
		} catch (Exception e) {
			e.printStackTrace();
			str = "服务器错误";
		}finally {
			try {
				if(inputStream!=null){
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs after success and after a caught exception, so apps parsed before an error still
		// reach AppUtil.
		if(categoryBean!=null&&categoryBean.getAppBeans()!=null){
			appUtil.makeMapInfo(categoryBean, getApplicationContext());
		}
		return str;
	}
	
	/**
	 * Row positions index categoryBean's app list directly, and getItem and getItemId return fixed
	 * placeholder values.
	 */
	private class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Gives zero rows when no category was parsed or it has no app list.
			return categoryBean!=null?
					categoryBean.getAppBeans()!=null?
							categoryBean.getAppBeans().size():0
							:0;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Recycles rows. A new row is inflated and its child views are cached in a ViewHolder
			// tag, while a recycled row reuses that holder. Every text, icon and listener below
			// must therefore be set again on each bind.
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_app_info1, null);
				viewHolder.t1 = (TextView) convertView.findViewById(R.id.item_app_info_textview1);
				viewHolder.t2 = (TextView) convertView.findViewById(R.id.item_app_info_textview2);
				viewHolder.t3 = (TextView) convertView.findViewById(R.id.item_app_info_textview4);
				viewHolder.t4 = (TextView) convertView.findViewById(R.id.item_app_info_download);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_app_info_imageview);
				viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_app_info_room_ratingbar);
				convertView .setTag(viewHolder);
			}else {
				viewHolder =(ViewHolder) convertView.getTag();
			}
			viewHolder.t1.setText(categoryBean.getAppBeans().get(position).getName());
			viewHolder.t2.setText(categoryBean.getAppBeans().get(position).getIntro());
			viewHolder.t3.setText(categoryBean.getAppBeans().get(position).getDownnumber());
			ImageUtil.display(categoryBean.getAppBeans().get(position).getIcon(), viewHolder.imageView);
			
			// The installed-app check is keyed by row position, which follows the same list order
			// that was passed to makeMapInfo.
			if(appUtil.isHasInLoacl(position)){
				BitmapDrawable bitmapDrawable = 
						(BitmapDrawable)getResources().getDrawable(R.drawable.app_open);
				// Bounds are set by hand because setCompoundDrawables, unlike the
				// WithIntrinsicBounds variant, draws nothing for a drawable whose bounds are
				// empty.
				bitmapDrawable.setBounds(0, 0,
						bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight());
				viewHolder.t4.setCompoundDrawables(null,bitmapDrawable,null,null);
				viewHolder.t4.setText("打开");
				viewHolder.t4.setOnClickListener(new AppUtil.StartAppOnClickListener(RecommendAppActivity.this, categoryBean.getAppBeans().get(position).getPackageApp()));
			}else {
				BitmapDrawable bitmapDrawable =
						(BitmapDrawable)getResources().getDrawable(R.drawable.download_icon);
				bitmapDrawable.setBounds(0, 0,
						bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight());
				viewHolder.t4.setCompoundDrawables(null,bitmapDrawable,null,null);
				viewHolder.t4.setText("下载");
				// A fresh listener on each bind replaces the one left from the row's previous
				// position.
				viewHolder.t4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Records a statistics event with the app name, then opens the app's
						// download URL through an ACTION_VIEW intent so the system picks a
						// handler.
						StatisticsDataUtil.UpdateTmpAppand(RecommendAppActivity.this, "ab39", categoryBean.getAppBeans().get(position).getName());
						Intent mIntent = new Intent();
			            mIntent.setAction("android.intent.action.VIEW");
			            Uri content_url = Uri
			                    .parse(categoryBean.getAppBeans().get(position).getDownload());
			            mIntent.setData(content_url);
			            startActivity(mIntent);
						
					}
				});
			}
			return convertView;
		}
		
		
		/**
		 * Caches a row's child views. ratingBar is looked up but never filled in getView.
		 */
		class ViewHolder{
			TextView t1;
			TextView t2;
			TextView t3;
			TextView t4;
			RatingBar ratingBar;
			ImageView imageView;
		}
		
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}

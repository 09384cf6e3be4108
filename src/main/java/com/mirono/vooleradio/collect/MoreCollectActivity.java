/*
 * Shows the user's saved favourites in one list, with three tabs that switch it between the audio,
 * live and compere collections that CollectModule returns. onCreate looks up the views in a fixed
 * order and loads the audio collection first. Each later tab tap reloads the list through
 * setAdapter, which builds the MoreCollectAdapter once and afterwards only swaps its data. The
 * noneText label is handed to the adapter, which shows or hides it whenever the data changes.
 * Other screens open this one through startMoreCollectActivity.
 */
package com.mirono.vooleradio.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.collect.bean.CollectBean;
import com.mirono.vooleradio.index.BaseActivity;

import java.util.List;

/**
 * 更多收藏
 * 
 * @ClassName: MoreCollectActivity
 * 
 */
public class MoreCollectActivity extends BaseActivity {

	private ListView listView;
	private TextView audioCollect;
	private TextView liveCollect;
	private TextView compereCollect;
	private TextView noneText;
	// 适配器
	private MoreCollectAdapter adapter;
	// collect控制类
	private CollectModule module;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_collect_layout);
		View titleView = findViewById(R.id.collect_title);
		setTitleStyle(titleView, getResources()
				.getString(R.string.collect_title));
		// Order matters: initNone must set noneText before initList hands it to the adapter, and
		// initView must find the tab views before setTabClick attaches listeners to them.
		initNone();
		initView();
		setTabClick();
		initList();
	}

	/**
	 * 无内容提示语初始化
	 * 
	 * @return void
	 */
	private void initNone() {
		noneText = (TextView) findViewById(R.id.collect_toast);
		Button button1 = (Button) findViewById(R.id.head_userinfo);
		Button button2 = (Button) findViewById(R.id.head_search);
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
	}

	/**
	 * 列表初始化方法
	 * 
	 * @return void
	 */
	private void initList() {
		listView = (ListView) findViewById(R.id.collect_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row is looked up in the adapter's current list, so it follows
				// whichever tab is showing and any rows already removed.
				CollectClickClass.clickDo(adapter.getList().get(position));
			}
		});
		// The module is kept in a field because the tab listeners query it again on every switch.
		module = new CollectModule(getApplicationContext());
		List<CollectBean> list = module.getCollectByAudio();
		setAdapter(list);
		// On the first load the adapter is only constructed and its notifyDataSetChanged override
		// does not run, so the empty prompt has to be shown here by hand.
		if (list.size() == 0) {
			noneText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * set Adapter
	 * 
	 * @return void
	 */
	private void setAdapter(List<CollectBean> list) {
		// The first call creates the adapter and binds it to the ListView; later calls reuse it,
		// replace its list and notify, which also updates the empty prompt.
		if (adapter == null) {
			adapter = new MoreCollectAdapter(getApplicationContext(), list,
					noneText);
			listView.setAdapter(adapter);
		} else {
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化
	 * 
	 * @return void
	 */
	private void initView() {
		audioCollect = (TextView) findViewById(R.id.audio_collect);
		liveCollect = (TextView) findViewById(R.id.live_collect);
		compereCollect = (TextView) findViewById(R.id.compere_collect);

		// The audio tab starts selected: it gets the on background and is made unclickable, so
		// tapping the selected tab does nothing, while the other two stay clickable.
		audioCollect.setBackgroundResource(R.drawable.indextab_bg_on);
		liveCollect.setBackgroundResource(R.drawable.indextab_bg_off);
		compereCollect.setBackgroundResource(R.drawable.indextab_bg_off);

		audioCollect.setClickable(false);
		liveCollect.setClickable(true);
		compereCollect.setClickable(true);

	}

	/**
	 * 添加监听
	 * 
	 * @return void
	 */
	private void setTabClick() {
		// 电台收藏
		audioCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audioCollect.setBackgroundResource(R.drawable.indextab_bg_on);
				liveCollect.setBackgroundResource(R.drawable.indextab_bg_off);
				compereCollect.setBackgroundResource(R.drawable.indextab_bg_off);

				audioCollect.setClickable(false);
				liveCollect.setClickable(true);
				compereCollect.setClickable(true);

				setAdapter(module.getCollectByAudio());

			}
		});
		// 直播收藏
		liveCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab listener follows the same pattern. Tapping live turns live on and
				// unclickable, sets audio and compere off and clickable, and then loads
				// getCollectByLive.
				audioCollect.setBackgroundResource(R.drawable.indextab_bg_off);
				liveCollect.setBackgroundResource(R.drawable.indextab_bg_on);
				compereCollect.setBackgroundResource(R.drawable.indextab_bg_off);

				audioCollect.setClickable(true);
				liveCollect.setClickable(false);
				compereCollect.setClickable(true);

				setAdapter(module.getCollectByLive());

			}
		});
		// 主持人收藏
		compereCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audioCollect.setBackgroundResource(R.drawable.indextab_bg_off);
				liveCollect.setBackgroundResource(R.drawable.indextab_bg_off);
				compereCollect.setBackgroundResource(R.drawable.indextab_bg_on);

				audioCollect.setClickable(true);
				liveCollect.setClickable(true);
				compereCollect.setClickable(false);

				setAdapter(module.getCollectByCompere());
			}
		});
	}

	/**
	 * 跳转
	 * 
	 * @return void
	 */
	public final static void startMoreCollectActivity(Activity mActivity) {
		Intent intent = new Intent(mActivity, MoreCollectActivity.class);
		mActivity.startActivity(intent);
	}
}

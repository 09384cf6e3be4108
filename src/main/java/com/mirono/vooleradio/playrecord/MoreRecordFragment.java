/*
 * Shows the stored play history in a list under a fixed title. initView reads every record through
 * PlayRecord, newest first, and hands them to a MoreRecordAdapter. That adapter is kept in a
 * static field so the static flush can re-read the store and refresh whichever list is live.
 * onDestroy clears that field, which turns flush into a no-op until the next view is built.
 */
package com.mirono.vooleradio.playrecord;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.index.manager.IndexFragmentManager;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;

import java.util.List;

public class MoreRecordFragment extends BaseFragment {
	public static final String TAG = "MoreRecordFragment";
	private static final String TITLE = "播放记录";
	private ListView listView;
	/**
	 * Static so flush can reach it without a fragment instance; it holds only the adapter of the
	 * most recently created view.
	 */
	private static MoreRecordAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aaa_more_record_layout, null);
		setTitleStyle(view, TITLE);
		initView(view);
		return view;
	}

	private void initView(View view) {
		PlayRecord playRecord = new PlayRecord(getActivity()
				.getApplicationContext());
		List<MediaViewBean> list = playRecord.readRecord();
		listView = (ListView) view.findViewById(R.id.record_listview);
		adapter = new MoreRecordAdapter(list, getActivity()
				.getApplicationContext());
		listView.setAdapter(adapter);
	}

	public static void flush() {
		if (adapter != null) {
			// Takes the context from the top activity on ActivityStack, since a static method has
			// no fragment context of its own.
			PlayRecord playRecord = new PlayRecord(ActivityStack.getInstance()
					.theLastActivity().getApplicationContext());
			List<MediaViewBean> list = playRecord.readRecord();
			adapter.setmList(list);
			// Without this call the list view would keep drawing rows from the list it held
			// before.
			adapter.notifyDataSetChanged();
		}
	}

	public static void startMoreRecord(FragmentActivity activity) {
		MoreRecordFragment fragment = new MoreRecordFragment();
		IndexFragmentManager.replaceIndexFragment(activity, fragment,
				MoreRecordFragment.TAG, "");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter = null;
	}

}

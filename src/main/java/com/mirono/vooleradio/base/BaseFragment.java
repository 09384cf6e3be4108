/*
 * Base fragment that builds the shared page header and loading indicator for screens hosted in a
 * BaseActivity. startLoadingView inflates a layout, reads the "url" and "name" extras from the
 * host activity's intent, and wires the header: back controls close the home pane and pop the
 * fragment back stack, the user button starts HomeActivity with a "clear" extra, and search opens
 * ResearchFragment. setLoadingView, setLoadingFail and setLoadingSucceed toggle the loading, empty
 * and container layouts inside the inflated view. Every resume closes the host's pane, so the host
 * activity must be a BaseActivity.
 */
package com.mirono.vooleradio.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.manager.IndexFragmentManager;
import com.mirono.vooleradio.pane.fragment.ResearchFragment;

import java.util.HashMap;

public class BaseFragment extends Fragment {
	/**
	 * Used as both the extra key and its value when the user button starts HomeActivity.
	 */
	public static final String CLEAR = "clear";

	public static final String TAB_1 = "tab_1";
	public static final String TAB_2 = "tab_2";
	public static final String TAB_3 = "tab_3";
	public static final String TAB_4 = "tab_4";
	public static final String TAB_5 = "tab_5";

	/**
	 * Filled from the host intent's "url" and "name" extras by the startLoadingView methods; null
	 * if that extra is absent.
	 */
	public String url = "";
	public String name = "";

	/**
	 * Closes the host's home pane before popping one fragment off the back stack; if the host is
	 * not a BaseActivity the cast throws.
	 */
	public void BackPre() {
		BaseActivity tmpActivity = (BaseActivity) getActivity();
		tmpActivity.getiHomeView().closePane();

		getActivity().getSupportFragmentManager().popBackStack();

	}

	public void setTitleStyle(View view, String title) {

		RelativeLayout backlayout = (RelativeLayout) view
				.findViewById(R.id.backlayout);

		TextView head_back = (TextView) view.findViewById(R.id.head_back);

		View head_logo = view.findViewById(R.id.head_logo);

		View line = view.findViewById(R.id.head_button_right_ver_line);

		TextView head_title = (TextView) view.findViewById(R.id.head_title);
		Button head_userinfo = (Button) view.findViewById(R.id.head_userinfo);

		if (head_userinfo != null) {
			// This listener is replaced by the one setTitleClick attaches at the end of
			// setTitleStyle, since a view keeps only one click listener.
			head_userinfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();
					// Pops all but the bottom entry: with 4 entries, count is 3 and three pops
					// leave one.
					int count = fragmentManager.getBackStackEntryCount() - 1;
					for (int loopcount = 0; loopcount < count; loopcount++) {
						getActivity().getSupportFragmentManager()
								.popBackStack();
					}
				}
			});
		}

		// Each header part is optional; a layout without one of these ids gets null from
		// findViewById and that part is skipped.
		if (head_back != null) {
			head_back.setVisibility(View.VISIBLE);
			head_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					BackPre();
				}
			});
		}
		if (line != null) {
			line.setVisibility(View.VISIBLE);
		}

		if (head_logo != null) {
			head_logo.setVisibility(View.GONE);
		}

		if (head_title != null) {
			head_title.setVisibility(View.VISIBLE);
			head_title.setText(title);
		}

		if (backlayout != null) {
			backlayout.setVisibility(View.VISIBLE);
			backlayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					BaseActivity tmpActivity = (BaseActivity) getActivity();
					tmpActivity.getiHomeView().closePane();
					getActivity().getSupportFragmentManager().popBackStack();
				}
			});
		}

		if (view != null) {
			setTitleClick(view);
		}
	}

	public void setTitleClick(View view) {

		Button head_userinfo = (Button) view.findViewById(R.id.head_userinfo);

		Button head_search = (Button) view.findViewById(R.id.head_search);

		if (head_userinfo != null) {
			head_userinfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put(CLEAR, CLEAR);
					BaseIntent.newIntent(getActivity(), HomeActivity.class,
							hashMap);

				}
			});

		}
		if (head_search != null) {
			head_search.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					IndexFragmentManager.replaceIndexFragmentExp(getActivity(),
							new ResearchFragment(), "SearchFragment", "", "",
							"");

				}
			});
		}
	}

	/**
	 * Inflates without a parent, so the caller attaches the view; an empty title falls back to the
	 * intent's "name" extra, which may be null, and a null title makes equals throw.
	 */
	public View startLoadingView(Integer layoutID, LayoutInflater inflater,
			String title) {
		View view = inflater.inflate(layoutID, null);

		url = getActivity().getIntent().getStringExtra("url");
		name = getActivity().getIntent().getStringExtra("name");

		if (title.equals("")) {
			title = name;
		}

		setTitleStyle(view, title);

		return view;
	}

	/**
	 * Same as startLoadingView but skips setTitleStyle, so the header stays as the layout defines
	 * it and the title fallback has no effect.
	 */
	public View startLoadingViewEx(Integer layoutID, LayoutInflater inflater,
			String title) {
		View view = inflater.inflate(layoutID, null);

		url = getActivity().getIntent().getStringExtra("url");
		name = getActivity().getIntent().getStringExtra("name");

		if (title.equals("")) {
			title = name;
		}

		return view;
	}

	/**
	 * 缓冲异常
	 * 
	 * @param view
	 * @param onClickListener
	 *            可以为null
	 */

	public void setLoadingFail(View view, OnClickListener onClickListener) {
		// A missing view throws NullPointerException here, which is caught and printed, so a
		// layout without the loading ids shows no failure state; the listener may be null.
		try {
			RelativeLayout loading_layout = (RelativeLayout) view
					.findViewById(R.id.loading_layout);
			loading_layout.setVisibility(View.VISIBLE);
			RelativeLayout loadinglayout = (RelativeLayout) view
					.findViewById(R.id.loading);
			RelativeLayout refreshlayout = (RelativeLayout) view
					.findViewById(R.id.empty_layout);
			refreshlayout.setVisibility(View.VISIBLE);
			loadinglayout.setVisibility(View.GONE);
			refreshlayout.setOnClickListener(onClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置缓冲中
	 * 
	 * @param view
	 */
	public void setLoadingView(View view) {

		// Unlike setLoadingFail, nothing is caught: the view must contain loading_layout, loading
		// and empty_layout.
		RelativeLayout loading_layout = (RelativeLayout) view
				.findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);
		RelativeLayout loadinglayout = (RelativeLayout) view
				.findViewById(R.id.loading);
		RelativeLayout refreshlayout = (RelativeLayout) view
				.findViewById(R.id.empty_layout);

		refreshlayout.setVisibility(View.GONE);
		loadinglayout.setVisibility(View.VISIBLE);

	}

	public void startLoadingData(View view) {
		setLoadingView(view);
	}

	/**
	 * 设置缓冲成功
	 * 
	 * @param view
	 */
	public void setLoadingSucceed(View view) {

		RelativeLayout loading_layout = (RelativeLayout) view
				.findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.GONE);

	}

	@Override
	public void onResume() {
		super.onResume();
		BaseActivity tmpActivity = (BaseActivity) getActivity();
		tmpActivity.getiHomeView().closePane();
	}

	@Override
	public void onPause() {

		super.onPause();
	}
}

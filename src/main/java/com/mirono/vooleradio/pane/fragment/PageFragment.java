/*
 * Shows three tabs, each filled from its own JSON page request with server-described template
 * items, plus an order panel listing sound sub-types for the current tab. setTabBg records the
 * selected tab in iCurPane and either shows that tab's ListView, if data has already loaded, or
 * starts a load through showPageDataN. The load then runs refreshDataN, setCacheDataN and
 * setModuleDataN, which builds the ITemplate list and its adapter. BtOrderfun and the edit label
 * share the working list strList with per-tab caches: the list is filled from the cache or from a
 * server request, reordered in a drag grid, and its ID order is sent back. Asynchronous callbacks
 * compare the tab they were started for with iCurPane, so a response that arrives after a tab
 * switch does not change the visible tab.
 */
package com.mirono.vooleradio.pane.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.config.Config;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.Utils;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.user.bean.SoundSubTypeBean;
import com.mirono.vooleradio.user.bean.SoundTypeBean;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.order.DragGridView;
import com.mirono.vooleradio.util.order.GridViewAdapter;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面布局显示碎片
 */
public class PageFragment extends BaseFragment implements IFragmentView {

	public static final String CLEAR = "clear";
	public static final String TAG = PageFragment.class.getName();
	/**
	 * Index of the selected tab, from 1 to 3; set only by setTabBg and read by every callback, URL
	 * builder and switch in this class.
	 */
	private int iCurPane = 1;
	/**
	 * Page URL of the selected tab, rebuilt by setTabBg; the retry handler in LoadingFail reuses
	 * it.
	 */
	private String curUrl = "";
	private View myView = null;

	private TextView tab1, tab2, tab3;

	/**
	 * Parsed template items for tabs 1, 2 and 3 respectively, each cleared and refilled in place
	 * by its setModuleDataN.
	 */
	private ArrayList<ITemplate> tList = null, tList1 = null, tList2 = null;

	private LayoutInflater myinflater;

	/**
	 * Set once a tab's data has parsed; after that, setTabBg only shows that tab's ListView and
	 * does not request the page again.
	 */
	private boolean bData1 = false;
	private boolean bData2 = false;
	private boolean bData3 = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aaa_page_fragment, null);
		Log.d("生命周期", "CenterFragment=====onCreateView");
		troducelink = (TextView) view.findViewById(R.id.troducelink);
		iedit = (TextView) view.findViewById(R.id.iedit);
		btnlayout = (RelativeLayout) view.findViewById(R.id.btnlayout);
		tab1 = (TextView) view.findViewById(R.id.tab1);
		tab2 = (TextView) view.findViewById(R.id.tab2);
		tab3 = (TextView) view.findViewById(R.id.tab3);

		myinflater = inflater;
		myView = view;

		mContainer = (LinearLayout) view.findViewById(R.id.main_container);

		lv1 = (ListView) view.findViewById(R.id.lv1);
		lv2 = (ListView) view.findViewById(R.id.lv2);
		lv3 = (ListView) view.findViewById(R.id.lv3);

		orderrelayout = (RelativeLayout) view.findViewById(R.id.orderrelayout);
		gridView = (DragGridView) view.findViewById(R.id.drag_grid_view);
		hitgridview = (GridView) view.findViewById(R.id.hit_grid_view);
		btorderlist = (Button) view.findViewById(R.id.btorderlist);

		// setSpan covers characters 0 to 2, so each tab name string must have at least two
		// characters, or setSpan throws.
		SpannableString msp = new SpannableString(getResources().getString(
				R.string.tab_name3));
		msp.setSpan(new TypefaceSpan("serif"), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tab1.setText(msp);

		SpannableString msp1 = new SpannableString(getResources().getString(
				R.string.tab_name4));
		msp1.setSpan(new TypefaceSpan("serif"), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tab2.setText(msp1);

		SpannableString msp2 = new SpannableString(getResources().getString(
				R.string.tab_name5));
		msp2.setSpan(new TypefaceSpan("serif"), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tab3.setText(msp2);

		// Each tab listener acts only when its tag is OFF, so tapping the tab that is already
		// selected (tag ON) does nothing.
		tab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getTag() == CLICK_STATUS.OFF) {
					// Before switching tabs, the arrow returns to the up state and the order panel
					// closes, so the panel never stays open over another tab.
					bTab6color = true;
					if (btorderlist != null) {
						btorderlist.setBackgroundResource(R.drawable.orderarrowup);
					}
					gridView.recover();
					orderrelayout.setVisibility(View.GONE);
					// Records a statistics entry with a separate key for each tab before the
					// switch.
					StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab2");
					setTabBg(1);
					setTabStatus(tab1, tab2, tab3);
				}
			}
		});

		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getTag() == CLICK_STATUS.OFF) {
					bTab6color = true;
					if (btorderlist != null) {
						btorderlist.setBackgroundResource(R.drawable.orderarrowup);
					}
					gridView.recover();
					orderrelayout.setVisibility(View.GONE);
					StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab3");
					setTabBg(2);
					setTabStatus(tab2, tab1, tab3);
				}
			}
		});

		tab3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getTag() == CLICK_STATUS.OFF) {
					bTab6color = true;
					if (btorderlist != null) {
						btorderlist.setBackgroundResource(R.drawable.orderarrowup);
					}
					gridView.recover();
					orderrelayout.setVisibility(View.GONE);
					StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab4");
					setTabBg(3);
					setTabStatus(tab3, tab2, tab1);
				}
			}
		});
		// Tagging tab1 OFF lets performClick pass the guard in its listener, so tab1 is selected
		// and its page starts loading when the view is created.
		tab1.setTag(CLICK_STATUS.OFF);
		tab1.performClick();
		setTabBg(1);
		btorderlist.setBackgroundResource(R.drawable.orderarrowup);
		// The surrounding row and the arrow button both open or close the order panel through the
		// same method.
		view.findViewById(R.id.btorderlistRelayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BtOrderfun();
					}
				});
		btorderlist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BtOrderfun();
			}
		});
		iedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label text shows the mode: any text other than "编辑" means the drag grid is
				// in edit mode, so this branch finishes editing and the else branch starts it.
				if (!iedit.getText().toString().equals("编辑")) {
					gridView.recover();
					iedit.setText("编辑");
					troducelink.setText("点击打开");
					hitgridview.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.INVISIBLE);
					// Copies the list as reordered in the drag grid into the current tab's cache,
					// so the next time the panel opens it shows this order without a request.
					switch (iCurPane) {
					case 1:
						if (strListPage1 == null) {
							strListPage1 = new ArrayList<SoundSubTypeBean>();
						} else {
							strListPage1.clear();
						}
						for (int i = 0; i < strList.size(); i++) {
							strListPage1.add(strList.get(i));
						}
						break;
					case 2:
						if (strListPage2 == null) {
							strListPage2 = new ArrayList<SoundSubTypeBean>();
						} else {
							strListPage2.clear();
						}
						for (int i = 0; i < strList.size(); i++) {
							strListPage2.add(strList.get(i));
						}
						break;
					case 3:
						if (strListPage3 == null) {
							strListPage3 = new ArrayList<SoundSubTypeBean>();
						} else {
							strListPage3.clear();
						}
						for (int i = 0; i < strList.size(); i++) {
							strListPage3.add(strList.get(i));
						}
						break;
					}
					updateHitPane();

					// Sends the new order as a comma-separated ID list; for example, tab 2 with
					// IDs 5, 9, 12 adds "type=2" and "typeids=5,9,12". An empty strList sends no
					// typeids parameter.
					String strUrl = Config.SaveSoundTypeList + "?type="
							+ iCurPane + "&imei="
							+ StatisticsDataUtil.getIMEI(getActivity() );
					for (int i = 0; i < strList.size(); i++) {
						if (i == 0) {
							strUrl = strUrl + "&typeids="
									+ strList.get(i).getID();
						} else {
							strUrl = strUrl + "," + strList.get(i).getID();
						}
					}

					// Both callbacks are empty, so the local order is kept whether the save
					// succeeds or fails. The request tag includes the tab index.
					HttpLoad.getInstanace(getActivity()).requestString(
							null,
							strUrl,
							new IntenerBackInterface<String>() {

								@Override
								public void nomalBack(String result) {
								}

								@Override
								public void errorBack(String string) {
								}
							}, TAG + iCurPane + "xy", null);

				} else {
					// Enters edit mode: the static grid is hidden and the drag grid, bound to the
					// same strList, is shown.
					iedit.setText("完成");
					troducelink.setText("点击拖拽排序");
					hitgridview.setVisibility(View.INVISIBLE);
					gridView.setVisibility(View.VISIBLE);
					updateOrderPane();
				}
			}
		});
		return view;
	}

	/**
	 * Working list of sub-types shown in the order panel; both grid adapters are built on it, and
	 * it is cleared and refilled in place rather than reassigned once created.
	 */
	private List<SoundSubTypeBean> strList;
	/**
	 * Per-tab caches of the last loaded or saved order, copied to and from strList when the panel
	 * opens or editing ends.
	 */
	private List<SoundSubTypeBean> strListPage1, strListPage2, strListPage3;

	private Button btorderlist;
	private DragGridView gridView;
	private GridView hitgridview;
	private TextView iedit, troducelink;
	private RelativeLayout btnlayout;
	private RelativeLayout orderrelayout;

	/**
	 * Toggles the order panel. The arrow flips with bTab6color. If the panel is open, it closes.
	 * Otherwise, the current tab's cached list fills strList and the panel opens at once, or, with
	 * an empty cache, the list is requested from the server.
	 */
	private void BtOrderfun() {
		bTab6color = !bTab6color;
		if (bTab6color) {
			btorderlist.setBackgroundResource(R.drawable.orderarrowup);
		} else {
			btorderlist.setBackgroundResource(R.drawable.orderarrowdown);
		}
		// Lazy creation so that the size checks and the clear calls below never see null.
		if (strListPage1 == null) {
			strListPage1 = new ArrayList<SoundSubTypeBean>();
		}
		if (strListPage2 == null) {
			strListPage2 = new ArrayList<SoundSubTypeBean>();
		}
		if (strListPage3 == null) {
			strListPage3 = new ArrayList<SoundSubTypeBean>();
		}
		if (strList == null) {
			strList = new ArrayList<SoundSubTypeBean>();
		}

		// A visible panel means this call closes it; the drag grid is recovered first, as in the
		// tab switches.
		if (orderrelayout.getVisibility() == View.VISIBLE) {
			gridView.recover();
			orderrelayout.setVisibility(View.GONE);
		} else {
			// Each branch needs both a non-empty cache and a matching iCurPane, so a cache from
			// another tab is never shown.
			if (strListPage1.size() != 0 && iCurPane == 1) {
				strList.clear();
				for (int i = 0; i < strListPage1.size(); i++) {
					strList.add(strListPage1.get(i));
				}
				updateHitPane();
				hitgridview.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.INVISIBLE);
				orderrelayout.setVisibility(View.VISIBLE);
			} else if (strListPage2.size() != 0 && iCurPane == 2) {
				strList.clear();
				for (int i = 0; i < strListPage2.size(); i++) {
					strList.add(strListPage2.get(i));
				}
				updateHitPane();
				hitgridview.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.INVISIBLE);
				orderrelayout.setVisibility(View.VISIBLE);
			} else if (strListPage3.size() != 0 && iCurPane == 3) {
				strList.clear();
				for (int i = 0; i < strListPage3.size(); i++) {
					strList.add(strListPage3.get(i));
				}
				updateHitPane();
				hitgridview.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.INVISIBLE);
				orderrelayout.setVisibility(View.VISIBLE);
			} else {
				// Reached when the current tab has no cached list. The panel resets to non-edit
				// labels and strList is emptied before the request.
				iedit.setText("编辑");
				troducelink.setText("点击打开");
				if (strList == null) {
					strList = new ArrayList<SoundSubTypeBean>();
				} else {
					strList.clear();
				}
				// The tab at request time is captured so the callback can tell whether the user
				// switched tabs while it was pending.
				final int iPane = iCurPane;
				String strUrl = Config.GetSoundTypeList + "?type=" + iCurPane
						+ "&imei=" + StatisticsDataUtil.getIMEI(getActivity() );

				HttpLoad.getInstanace(getActivity()).requestString(null,
						strUrl, new IntenerBackInterface<SoundTypeBean>() {

							@Override
							public void nomalBack(SoundTypeBean result) {
								// Drops the response if the selected tab changed; otherwise it
								// would overwrite strList with another tab's sub-types.
								if (iPane != iCurPane) {
									return;
								}
								strList.clear();
								for (int i = 0; i < result.LIST.size(); i++) {
									strList.add(result.LIST.get(i));
								}
								// Stores the fetched list in the cache of the current tab, which
								// equals iPane after the check above, so later opens skip the
								// request.
								switch (iCurPane) {
								case 1:
									if (strListPage1 == null) {
										strListPage1 = new ArrayList<SoundSubTypeBean>();
									} else {
										strListPage1.clear();
									}
									for (int i = 0; i < strList.size(); i++) {
										strListPage1.add(strList.get(i));
									}
									break;
								case 2:
									if (strListPage2 == null) {
										strListPage2 = new ArrayList<SoundSubTypeBean>();
									} else {
										strListPage2.clear();
									}
									for (int i = 0; i < strList.size(); i++) {
										strListPage2.add(strList.get(i));
									}
									break;
								case 3:
									if (strListPage3 == null) {
										strListPage3 = new ArrayList<SoundSubTypeBean>();
									} else {
										strListPage3.clear();
									}
									for (int i = 0; i < strList.size(); i++) {
										strListPage3.add(strList.get(i));
									}
									break;
								}
								updateHitPane();
								hitgridview.setVisibility(View.VISIBLE);
							}

							@Override
							public void errorBack(String string) {
							}
						}, TAG + iCurPane + "xx", null);

				// The panel opens at once, but both grids stay hidden until the response arrives
				// and the callback shows the static grid; on error they stay hidden.
				hitgridview.setVisibility(View.INVISIBLE);
				gridView.setVisibility(View.INVISIBLE);
				orderrelayout.setVisibility(View.VISIBLE);

			}
		}
	}

	private GridViewAdapter adapter;
	private GridViewAdapter gvadapter;

	/**
	 * Binds the drag grid to strList on first use; later calls only notify the adapter, which
	 * relies on strList being changed in place.
	 */
	private void updateOrderPane() {
		if (adapter == null) {
			adapter = new GridViewAdapter(getActivity(), strList);
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same lazy binding for the static grid. The item click listener is set again on each call,
	 * which replaces the previous one.
	 */
	private void updateHitPane() {
		if (gvadapter == null) {
			gvadapter = new GridViewAdapter(getActivity(), strList);
			hitgridview.setAdapter(gvadapter);
		} else {
			gvadapter.notifyDataSetChanged();
		}

		hitgridview
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						System.out.println("st:" + position);
						Jump nJump = new Jump();
						// Builds a Jump from the clicked sub-type's jump type and info; position
						// indexes strList, which both grids display.
						nJump.setJump_type(strList.get(position).getJump_type());
						nJump.setInfo(strList.get(position).getInfo());
						try {
							System.out.println("st:jump:"
									+ nJump.jump_type
									+ ",jump:"
									+ nJump.info);
							// The label passed along joins name, ID and tab; for example, name
							// "News", ID 7 on tab 2 gives "News::7::PageOrderType2". Any exception
							// from opening the page is printed and ignored.
							StartNewPage
									.onNewIntent(
											nJump,
											getActivity(),strList.get(position).getNAME()

													+ "::"
													+ strList.get(position)
															.getID()+"::"+"PageOrderType"+iCurPane);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * true pairs with the up-arrow drawable; BtOrderfun flips it on each toggle, and tab switches
	 * reset it to true.
	 */
	private boolean bTab6color = true;
	private LinearLayout mContainer;

	/**
	 * Selects tab iTab (1 to 3): sets iCurPane and curUrl and colours the selected tab cor12 and
	 * the others cornewgray6. It shows that tab's ListView if its data flag is set, or hides every
	 * list and starts the load. Other values only change iCurPane.
	 */
	private void setTabBg(int iTab) {

		iCurPane = iTab;
		switch (iTab) {
		case 1:
			// Tabs 1, 2 and 3 request index values 2, 3 and 4 of the same page, each with the
			// device identifier as uuid.
			curUrl = "http://xml3.radio.example/json/index_page_new4.do?index=2&uuid="
					+ StatisticsDataUtil.getIMEI(getActivity() );
			if (bData1) {
				tab1.setTextColor(getResources().getColor(R.color.cor12));
				tab2.setTextColor(getResources().getColor(
						R.color.cornewgray6));
				tab3.setTextColor(getResources().getColor(
						R.color.cornewgray6));

				lv1.setVisibility(View.VISIBLE);
				lv2.setVisibility(View.INVISIBLE);
				lv3.setVisibility(View.INVISIBLE);
			} else {
				tab1.setTextColor(getResources().getColor(R.color.cor12));
				tab2.setTextColor(getResources().getColor(
						R.color.cornewgray6));
				tab3.setTextColor(getResources().getColor(
						R.color.cornewgray6));
				lv1.setVisibility(View.INVISIBLE);
				lv2.setVisibility(View.INVISIBLE);
				lv3.setVisibility(View.INVISIBLE);

				// All lists stay hidden while loading; the success callback shows lv1 only if tab
				// 1 is still selected.
				showPageData1(myView, myinflater, curUrl);
			}
			break;
		case 2:
			curUrl = "http://xml3.radio.example/json/index_page_new4.do?index=3&uuid="
					+ StatisticsDataUtil.getIMEI(getActivity() );
			if (bData2) {
				tab2.setTextColor(getResources().getColor(R.color.cor12));
				tab1.setTextColor(getResources().getColor(
						R.color.cornewgray6));
				tab3.setTextColor(getResources().getColor(
						R.color.cornewgray6));

				lv2.setVisibility(View.VISIBLE);
				lv1.setVisibility(View.INVISIBLE);
				lv3.setVisibility(View.INVISIBLE);
				if (lv2 != null)
					lv2.setVisibility(View.VISIBLE);
			} else {
				tab2.setTextColor(getResources().getColor(R.color.cor12));
				tab1.setTextColor(getResources().getColor(
						R.color.cornewgray6));
				tab3.setTextColor(getResources().getColor(
						R.color.cornewgray6));
				lv1.setVisibility(View.INVISIBLE);
				lv2.setVisibility(View.INVISIBLE);
				lv3.setVisibility(View.INVISIBLE);

				showPageData2(myView, myinflater, curUrl);
			}
			break;
		case 3:
			curUrl = "http://xml3.radio.example/json/index_page_new4.do?index=4&uuid="
					+ StatisticsDataUtil.getIMEI(getActivity() );
			if (bData3) {
				tab3.setTextColor(getResources().getColor(R.color.cor12));
				tab2.setTextColor(getResources().getColor(
						R.color.cornewgray6));
				tab1.setTextColor(getResources().getColor(
						R.color.cornewgray6));

				lv3.setVisibility(View.VISIBLE);
				lv1.setVisibility(View.INVISIBLE);
				lv2.setVisibility(View.INVISIBLE);
				if (lv3 != null)
					lv3.setVisibility(View.VISIBLE);
			} else {
				tab3.setTextColor(getResources().getColor(R.color.cor12));
				tab2.setTextColor(getResources().getColor(
						R.color.cornewgray6));
				tab1.setTextColor(getResources().getColor(
						R.color.cornewgray6));
				lv1.setVisibility(View.INVISIBLE);
				lv2.setVisibility(View.INVISIBLE);
				lv3.setVisibility(View.INVISIBLE);

				showPageData3(myView, myinflater, curUrl);
			}
			break;
		}
	}

	/**
	 * Marks the tapped tab ON and the other two OFF; the ON tag is what makes the tab listeners
	 * ignore repeat taps.
	 */
	private void setTabStatus(TextView clicktab, TextView otherview1,
			TextView otherview2) {
		clicktab.setTag(CLICK_STATUS.ON);
		otherview1.setTag(CLICK_STATUS.OFF);
		otherview2.setTag(CLICK_STATUS.OFF);
	}

	public static final String TAB_1 = "tab_31";
	public static final String TAB_2 = "tab_32";
	public static final String TAB_3 = "tab_33";

	/**
	 * Click guard values stored as view tags and compared by identity in the tab listeners.
	 */
	public enum CLICK_STATUS {
		ON, OFF
	}

	@Override
	public void freshPane(int iIndex) {

	}

	@Override
	public void setLeftPane(List<childBeanList> leftList) {

	}

	private ListView lv1;
	private ListView lv2;
	private ListView lv3;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the loading view and requests tab 1's page. On a non-null result, the data always
	 * parses into lv1, but tab 1 is coloured, shown and marked loaded only if it is still
	 * selected. A null result or an error leads to the failure view.
	 */
	private void showPageData1(final View view, final LayoutInflater inflater,
			String url) {

		try {
			setLoadingView(view);

			HttpLoad.getInstanace(getActivity()).requestString(null, url,
					new IntenerBackInterface<String>() {

						@Override
						public void nomalBack(String result) {
							if (result != null) {
								// The user has left tab 1: the data is still parsed, which sets
								// bData1, so returning to the tab shows it without another
								// request.
								if (iCurPane != 1) {
									refreshData1(result);
									return;
								}
								tab1.setTextColor(getResources().getColor(
										R.color.cor12));
								tab2.setTextColor(getResources().getColor(
										R.color.cornewgray6));
								tab3.setTextColor(getResources().getColor(
										R.color.cornewgray6));
								lv1.setVisibility(View.VISIBLE);
								lv2.setVisibility(View.INVISIBLE);
								lv3.setVisibility(View.INVISIBLE);
								if (lv1 != null)
									lv1.setVisibility(View.VISIBLE);
								refreshData1(result);
								// Called after refreshData1 even if parsing failed or ResultCode
								// was not "0".
								setLoadingSucceed(view);
							} else {
								LoadingFail(view, inflater);
							}
						}

						@Override
						public void errorBack(String string) {
							LoadingFail(view, inflater);
						}
					}, TAG + "001", null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same flow as showPageData1 for tab 2, with lv2, refreshData2 and its own request tag.
	 */
	private void showPageData2(final View view, final LayoutInflater inflater,
			String url) {

		try {

			setLoadingView(view);

			HttpLoad.getInstanace(getActivity()).requestString(null, url,
					new IntenerBackInterface<String>() {

						@Override
						public void nomalBack(String result) {
							if (result != null) {
								if (iCurPane != 2) {
									refreshData2(result);
									return;
								}
								tab2.setTextColor(getResources().getColor(
										R.color.cor12));
								tab1.setTextColor(getResources().getColor(
										R.color.cornewgray6));
								tab3.setTextColor(getResources().getColor(
										R.color.cornewgray6));
								lv2.setVisibility(View.VISIBLE);
								lv1.setVisibility(View.INVISIBLE);
								lv3.setVisibility(View.INVISIBLE);

								if (lv2 != null)
									lv2.setVisibility(View.VISIBLE);
								refreshData2(result);
								setLoadingSucceed(view);
							} else {
								LoadingFail(view, inflater);
							}

						}

						@Override
						public void errorBack(String string) {
							LoadingFail(view, inflater);
						}
					}, TAG + "002", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same flow as showPageData1 for tab 3, with lv3, refreshData3 and its own request tag.
	 */
	private void showPageData3(final View view, final LayoutInflater inflater,
			String url) {

		try {

			setLoadingView(view);

			HttpLoad.getInstanace(getActivity()).requestString(null, url,
					new IntenerBackInterface<String>() {

						@Override
						public void nomalBack(String result) {
							if (result != null) {
								if (iCurPane != 3) {
									refreshData3(result);
									return;
								}

								tab3.setTextColor(getResources().getColor(
										R.color.cor12));
								tab2.setTextColor(getResources().getColor(
										R.color.cornewgray6));
								tab1.setTextColor(getResources().getColor(
										R.color.cornewgray6));

								lv3.setVisibility(View.VISIBLE);
								lv1.setVisibility(View.INVISIBLE);
								lv2.setVisibility(View.INVISIBLE);

								if (lv3 != null)
									lv3.setVisibility(View.VISIBLE);
								refreshData3(result);
								setLoadingSucceed(view);
							} else {
								LoadingFail(view, inflater);
							}

						}

						@Override
						public void errorBack(String string) {
							LoadingFail(view, inflater);
						}
					}, TAG + "003", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hides the selected tab's list and shows the failure view with a retry handler.
	 */
	private void LoadingFail(final View view, final LayoutInflater inflater) {
		try {
			switch (iCurPane) {
			case 1:
				if (lv1 != null) {
					lv1.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				if (lv2 != null) {
					lv2.setVisibility(View.INVISIBLE);
				}
				break;
			case 3:
				if (lv3 != null) {
					lv3.setVisibility(View.INVISIBLE);
				}
				break;
			}

			setLoadingFail(view, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setLoadingView(view);
					// The retry reads iCurPane and curUrl when it is clicked, so it reloads
					// whichever tab is selected then, not necessarily the one whose request
					// failed.
					switch (iCurPane) {
					case 1:
						showPageData1(view, inflater, curUrl);
						break;
					case 2:
						showPageData2(view, inflater, curUrl);
						break;
					case 3:
						showPageData3(view, inflater, curUrl);
						break;
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Checks the response envelope; only ResultCode "0" goes on to setCacheData1. A missing key or
	 * invalid JSON throws JSONException, which is printed, and the tab stays unloaded.
	 */
	private void refreshData1(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String s = (String) jsonObject.get("VersionCode");
			String resultCode = (String) jsonObject.get("ResultCode");

			if ("0".equals(resultCode)) {// 正确返回数据信息
				System.out.println("ss5:" + "111");

				setCacheData1(response);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same envelope check as refreshData1, for tab 2.
	 */
	private void refreshData2(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String s = (String) jsonObject.get("VersionCode");
			String resultCode = (String) jsonObject.get("ResultCode");

			if ("0".equals(resultCode)) {// 正确返回数据信息
				System.out.println("ss5:" + "111");

				setCacheData2(response);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same envelope check as refreshData1, for tab 3.
	 */
	private void refreshData3(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String s = (String) jsonObject.get("VersionCode");
			String resultCode = (String) jsonObject.get("ResultCode");

			if ("0".equals(resultCode)) {// 正确返回数据信息
				System.out.println("ss5:" + "111");

				setCacheData3(response);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the response again, builds tab 1's items through setModuleData1 and returns
	 * VersionCode, or "" if parsing throws first.
	 */
	private String setCacheData1(String response) {
		Log.d("t", response);

		String versionCode = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			versionCode = (String) jsonObject.get("VersionCode");

			setModuleData1(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Same as setCacheData1, building tab 2's items.
	 */
	private String setCacheData2(String response) {
		Log.d("t", response);

		String versionCode = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			versionCode = (String) jsonObject.get("VersionCode");

			setModuleData2(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Same as setCacheData1, building tab 3's items.
	 */
	private String setCacheData3(String response) {
		Log.d("t", response);

		String versionCode = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			versionCode = (String) jsonObject.get("VersionCode");

			setModuleData3(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Rebuilds tList from the "data" array and binds it to lv1, then sets bData1. Any exception is
	 * printed before bData1 is set, so the tab stays unloaded and the next selection requests it
	 * again.
	 */
	private void setModuleData1(JSONObject jsonObject) throws JSONException {

		try {

			if (tList == null) {
				tList = new ArrayList<ITemplate>();
			} else {
				tList.clear();
			}

			Gson g = new Gson();
			JSONArray ja = jsonObject.getJSONArray("data");
			int jasize = ja.length();
			for (int i = 0; i < jasize; i++) {
				String type = ja.getJSONObject(i).getString("type");

				// Utils.parseType maps each element's "type" to a template class; a null result
				// skips the element, so tList can be shorter than the array.
				Class<?> class1 = Utils.parseType(type);
				if (class1 != null) {
					// Gson deserialises the whole element into the chosen class, which is cast to
					// ITemplate.
					ITemplate template = (ITemplate) g.fromJson(ja
							.getJSONObject(i).toString(), class1);
					tList.add(template);
				}
			}

			if (mContainer != null)
				mContainer.removeAllViews();
			System.out.println("111a:" + "1" + tList.size());
			for (int i = 0; i < tList.size(); i++) {

				// Each template receives this fragment through setViewPtr before the adapter asks
				// it for views.
				tList.get(i).setViewPtr(this, -2, "");

				// The adapter is set only inside the loop, so an empty tList leaves lv1's previous
				// adapter in place while bData1 still becomes true.
				lv1.setAdapter(new MainListAdapter(getActivity(), 0, tList));
				lv1.setDividerHeight(0);
			}
			bData1 = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same rebuild as setModuleData1, for tList1 and lv2, setting bData2.
	 */
	private void setModuleData2(JSONObject jsonObject) throws JSONException {

		try {

			if (tList1 == null) {
				tList1 = new ArrayList<ITemplate>();
			} else {
				tList1.clear();
			}
			Gson g = new Gson();
			JSONArray ja = jsonObject.getJSONArray("data");
			int jasize = ja.length();
			for (int i = 0; i < jasize; i++) {
				String type = ja.getJSONObject(i).getString("type");

				Class<?> class1 = Utils.parseType(type);
				if (class1 != null) {
					ITemplate template = (ITemplate) g.fromJson(ja
							.getJSONObject(i).toString(), class1);
					tList1.add(template);
				}
			}

			if (mContainer != null)
				mContainer.removeAllViews();
			System.out.println("111a:" + "2");
			for (int i = 0; i < tList1.size(); i++) {
				tList1.get(i).setViewPtr(this, -2, "");
				lv2.setAdapter(new MainListAdapter(getActivity(), 0, tList1));
				lv2.setDividerHeight(0);
			}
			bData2 = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same rebuild as setModuleData1, for tList2 and lv3, setting bData3.
	 */
	private void setModuleData3(JSONObject jsonObject) throws JSONException {

		try {

			if (tList2 == null) {
				tList2 = new ArrayList<ITemplate>();
			} else {
				tList2.clear();
			}
			Gson g = new Gson();
			JSONArray ja = jsonObject.getJSONArray("data");
			int jasize = ja.length();
			for (int i = 0; i < jasize; i++) {
				String type = ja.getJSONObject(i).getString("type");

				Class<?> class1 = Utils.parseType(type);
				if (class1 != null) {
					ITemplate template = (ITemplate) g.fromJson(ja
							.getJSONObject(i).toString(), class1);
					tList2.add(template);
				}
			}

			if (mContainer != null)
				mContainer.removeAllViews();
			System.out.println("111a:" + "3");
			for (int i = 0; i < tList2.size(); i++) {
				tList2.get(i).setViewPtr(this, -2, "");
				lv3.setAdapter(new MainListAdapter(getActivity(), 0, tList2));
				lv3.setDividerHeight(0);
			}
			bData3 = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter whose rows are built by the templates themselves; the resource id passed to super is
	 * not used for rows because getView is overridden.
	 */
	class MainListAdapter extends ArrayAdapter<ITemplate> {

		List<ITemplate> Beans;

		public MainListAdapter(Context context, int resource,
				List<ITemplate> objects) {
			super(context, resource, objects);

			Beans = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is ignored, so each call asks the template at that position for its
			// view.
			return Beans.get(position).getView(
					getActivity().getLayoutInflater(), getActivity());

		}
	}

	/**
	 * When the fragment is hidden, recover is called on the drag grid, as in the tab switches; the
	 * null check covers calls made before onCreateView has run.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {

		System.out.println("st:hide");
		if (hidden) {
			if (gridView != null) {
				gridView.recover();
			}
		}
		super.onHiddenChanged(hidden);

	}

	@Override
	public void freshAll() {

	}

}

/*
 * Runs a four-step preference wizard: each step shows one grid of fixed choices, and tapping an
 * item toggles its selection flag. Steps are numbered 0 to 3 in curpane. switchpane shows the grid
 * for a step, lazily binds its adapter and colours the next button from the current selections.
 * The next button moves forward one step; the back key and steplayout1 move back one step. On the
 * last step, saveData joins the chosen IDs into query parameters for a fire-and-forget HTTP
 * request, then HomeActivity is opened and this activity finishes.
 */
package com.mirono.vooleradio.index;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseIntent;
import com.mirono.vooleradio.config.Config;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;
import java.util.List;

public class AnimationActivity extends Activity {

	/**
	 * Current wizard step, 0 to 3. switchpane writes it, and the next button and Back read it to
	 * pick the neighbouring step.
	 */
	int curpane = 0;

	TextView itseltv;
	RelativeLayout steplayout1;
	TextView pagestep;

	TextView upstepleftarrow;
	TextView upstep;
	TextView downstep;
	TextView itsel;
	RelativeLayout selrelayout;
	GridView stepgrid0;
	GridView stepgrid1;
	GridView stepgrid2;
	GridView stepgrid3;

	/**
	 * One list per step, in step order. Each list backs both its grid's adapter and saveData, so
	 * any selection flag changed here is what gets uploaded.
	 */
	List<TextContent> strList0;
	List<TextContent> strList1;
	List<TextContent> strList2;
	List<TextContent> strList3;

	private GridAnimationAdapter gvadapter0;
	private GridTextAdapter gvadapter1;
	private GridTextAdapter gvadapter2;
	private GridTextAdapter gvadapter3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animationactivity);
		init();
	}

	/**
	 * Binds every view, fills the four choice lists, installs the click handlers, and then opens
	 * step 0. switchpane(0) must come last, because pane1 needs the views bound and strList0
	 * filled.
	 */
	private void init() {
		itseltv = (TextView) findViewById(R.id.itseltv);
		steplayout1 = (RelativeLayout) findViewById(R.id.steplayout1);

		pagestep = (TextView) findViewById(R.id.pagestep);
		upstepleftarrow = (TextView) findViewById(R.id.upstepleftarrow);
		upstep = (TextView) findViewById(R.id.upstep);
		downstep = (TextView) findViewById(R.id.downstep);
		itsel = (TextView) findViewById(R.id.itsel);
		selrelayout = (RelativeLayout) findViewById(R.id.selrelayout);
		stepgrid0 = (GridView) findViewById(R.id.stepgrid0);
		stepgrid1 = (GridView) findViewById(R.id.stepgrid1);
		stepgrid2 = (GridView) findViewById(R.id.stepgrid2);
		stepgrid3 = (GridView) findViewById(R.id.stepgrid3);

		// On a fresh onCreate the lists are always null, so each one is created here and filled
		// with exactly the entries below.
		if (strList0 == null) {
			strList0 = new ArrayList<TextContent>();
		}

		TextContent Tmp = new TextContent();
		Tmp.setNAME("上班族");
		Tmp.setID("1");
		strList0.add(Tmp);
		
		TextContent Tmp1 = new TextContent();
		Tmp1.setNAME("学生");
		Tmp1.setID("2");
		strList0.add(Tmp1);
		
		TextContent Tmp2 = new TextContent();
		Tmp2.setNAME("中老年");
		Tmp2.setID("3");
		strList0.add(Tmp2);
		
		TextContent Tmp3 = new TextContent();
		Tmp3.setNAME("其他");
		Tmp3.setID("4");
		strList0.add(Tmp3);

		// Step 1 items carry numeric IDs. saveData joins them into the radiotype parameter.
		if (strList1 == null) {
			strList1 = new ArrayList<TextContent>();
		}
		
		TextContent Tmp4 = new TextContent();
		Tmp4.setNAME("本地");
		Tmp4.setID("708");
		strList1.add(Tmp4);
		
		TextContent Tmp5 = new TextContent();
		Tmp5.setNAME("国内");
		Tmp5.setID("193");
		strList1.add(Tmp5);
		
		TextContent Tmp6 = new TextContent();
		Tmp6.setNAME("乡村");
		Tmp6.setID("245");
		strList1.add(Tmp6);
		
		TextContent Tmp7 = new TextContent();
		Tmp7.setNAME("新闻");
		Tmp7.setID("228");
		strList1.add(Tmp7);
		
		TextContent Tmp8 = new TextContent();
		Tmp8.setNAME("经济");
		Tmp8.setID("233");
		strList1.add(Tmp8);
		
		TextContent Tmp9 = new TextContent();
		Tmp9.setNAME("交通");
		Tmp9.setID("229");
		strList1.add(Tmp9);
		
		TextContent Tmp10 = new TextContent();
		Tmp10.setNAME("音乐");
		Tmp10.setID("231");
		strList1.add(Tmp10);
		
		TextContent Tmp11 = new TextContent();
		Tmp11.setNAME("文艺");
		Tmp11.setID("244");
		strList1.add(Tmp11);
		
		TextContent Tmp12 = new TextContent();
		Tmp12.setNAME("体育");
		Tmp12.setID("248");
		strList1.add(Tmp12);
		
		TextContent Tmp13 = new TextContent();
		Tmp13.setNAME("生活");
		Tmp13.setID("230");
		strList1.add(Tmp13);
		
		TextContent Tmp14 = new TextContent();
		Tmp14.setNAME("女性");
		Tmp14.setID("232");
		strList1.add(Tmp14);
		
		TextContent Tmp15 = new TextContent();
		Tmp15.setNAME("爱家");
		Tmp15.setID("709");
		strList1.add(Tmp15);

		// Step 2 items supply the audiotype parameter in saveData.
		if (strList2 == null) {
			strList2 = new ArrayList<TextContent>();
		}
		
		TextContent Tmp16 = new TextContent();
		Tmp16.setNAME("新闻");
		Tmp16.setID("695");
		strList2.add(Tmp16);
		
		TextContent Tmp17 = new TextContent();
		Tmp17.setNAME("音乐");
		Tmp17.setID("696");
		strList2.add(Tmp17);
		
		TextContent Tmp18 = new TextContent();
		Tmp18.setNAME("小说");
		Tmp18.setID("697");
		strList2.add(Tmp18);
		
		TextContent Tmp19 = new TextContent();
		Tmp19.setNAME("相声曲艺");
		Tmp19.setID("698");
		strList2.add(Tmp19);
		
		TextContent Tmp20 = new TextContent();
		Tmp20.setNAME("综艺娱乐");
		Tmp20.setID("699");
		strList2.add(Tmp20);
		
		TextContent Tmp21 = new TextContent();
		Tmp21.setNAME("都市情感");
		Tmp21.setID("700");
		strList2.add(Tmp21);
		
		TextContent Tmp22 = new TextContent();
		Tmp22.setNAME("军事历史");
		Tmp22.setID("701");
		strList2.add(Tmp22);
		
		TextContent Tmp23 = new TextContent();
		Tmp23.setNAME("教育讲堂");
		Tmp23.setID("702");
		strList2.add(Tmp23);
		
		TextContent Tmp24 = new TextContent();
		Tmp24.setNAME("评书联播");
		Tmp24.setID("703");
		strList2.add(Tmp24);
		
		TextContent Tmp25 = new TextContent();
		Tmp25.setNAME("商业财经");
		Tmp25.setID("704");
		strList2.add(Tmp25);
		
		TextContent Tmp26 = new TextContent();
		Tmp26.setNAME("健康生活");
		Tmp26.setID("705");
		strList2.add(Tmp26);
		
		TextContent Tmp27 = new TextContent();
		Tmp27.setNAME("名人明星");
		Tmp27.setID("706");
		strList2.add(Tmp27);

		// Step 3 items supply the hosttype parameter in saveData.
		if (strList3 == null) {
			strList3 = new ArrayList<TextContent>();
		}
		
		TextContent Tmp28 = new TextContent();
		Tmp28.setNAME("演播明星");
		Tmp28.setID("913");
		strList3.add(Tmp28);
		
		TextContent Tmp29 = new TextContent();
		Tmp29.setNAME("神秘声音");
		Tmp29.setID("912");
		strList3.add(Tmp29);
		
		TextContent Tmp30 = new TextContent();
		Tmp30.setNAME("情感专家");
		Tmp30.setID("911");
		strList3.add(Tmp30);
		
		TextContent Tmp31 = new TextContent();
		Tmp31.setNAME("评书名家");
		Tmp31.setID("910");
		strList3.add(Tmp31);
		
		TextContent Tmp32 = new TextContent();
		Tmp32.setNAME("美女主播");
		Tmp32.setID("909");
		strList3.add(Tmp32);
		
		TextContent Tmp33 = new TextContent();
		Tmp33.setNAME("教育名家");
		Tmp33.setID("908");
		strList3.add(Tmp33);
		
		TextContent Tmp34 = new TextContent();
		Tmp34.setNAME("幽默笑星");
		Tmp34.setID("914");
		strList3.add(Tmp34);
		
		TextContent Tmp35 = new TextContent();
		Tmp35.setNAME("小说播讲");
		Tmp35.setID("960");
		strList3.add(Tmp35);
		
		TextContent Tmp36 = new TextContent();
		Tmp36.setNAME("经济观察");
		Tmp36.setID("24");
		strList3.add(Tmp36);
		
		TextContent Tmp37 = new TextContent();
		Tmp37.setNAME("小尚推荐");
		Tmp37.setID("961");
		strList3.add(Tmp37);
		
		TextContent Tmp38 = new TextContent();
		Tmp38.setNAME("音乐DJ/NJ");
		Tmp38.setID("959");
		strList3.add(Tmp38);
		
		TextContent Tmp39 = new TextContent();
		Tmp39.setNAME("生活助手");
		Tmp39.setID("958");
		strList3.add(Tmp39);

		// Tapping this layout behaves like the back key: it moves one step back, and does nothing
		// on step 0.
		steplayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Back();
			}
		});

		// Step 0 is single-select. The tapped item toggles, and every other item is cleared in the
		// same pass. For example, with item 1 selected, tapping item 3 leaves only item 3 flagged
		// "1", and bFlag becomes true.
		stepgrid0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("st:" + position);

				// bFlag is true only when this click turned the tapped item on. Deselecting it
				// therefore grays the next button.
				boolean bFlag = false;
				for (int i = 0; i < strList0.size(); i++) {
					if (position == i) {
						if (strList0.get(position).getFlag().equals("")) {
							strList0.get(position).setFlag("1");
							bFlag = true;
						} else {
							strList0.get(position).setFlag("");
						}
					} else {
						strList0.get(i).setFlag("");
					}

				}

				if (bFlag) {
					downstep.setBackgroundResource(R.drawable.startanibtn);
				} else {
					downstep.setBackgroundResource(R.drawable.startanigray);
				}
				updategrid0Pane();
			}
		});
		// Steps 1 to 3 are multi-select. Only the tapped position is toggled, and the other flags
		// are left alone.
		stepgrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("st:" + position);
				// bFlag reflects only the tapped item. If this click deselects one item while
				// others stay selected, the button is grayed here. It shows the button's normal
				// background again once pane2 runs on a later visit.
				boolean bFlag = false;
				for (int i = 0; i < strList1.size(); i++) {
					if (position == i) {
						if (strList1.get(position).getFlag().equals("")) {
							strList1.get(position).setFlag("1");
							bFlag = true;
						} else {
							strList1.get(position).setFlag("");
						}
					}
				}

				if (bFlag) {
					downstep.setBackgroundResource(R.drawable.startanibtn);
				} else {
					downstep.setBackgroundResource(R.drawable.startanigray);
				}

				updategrid1Pane();
			}
		});
		stepgrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("st:" + position);
				boolean bFlag = false;
				for (int i = 0; i < strList2.size(); i++) {
					if (position == i) {
						if (strList2.get(position).getFlag().equals("")) {
							strList2.get(position).setFlag("1");
							bFlag = true;
						} else {
							strList2.get(position).setFlag("");
						}
					}
				}
				if (bFlag) {
					downstep.setBackgroundResource(R.drawable.startanibtn);
				} else {
					downstep.setBackgroundResource(R.drawable.startanigray);
				}
				updategrid2Pane();
			}
		});

		stepgrid3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("st:" + position);
				boolean bFlag = false;
				for (int i = 0; i < strList3.size(); i++) {
					if (position == i) {
						if (strList3.get(position).getFlag().equals("")) {
							strList3.get(position).setFlag("1");
							bFlag = true;
						} else {
							strList3.get(position).setFlag("");
						}
					}
				}

				if (bFlag) {
					downstep.setBackgroundResource(R.drawable.startanibtn);
				} else {
					downstep.setBackgroundResource(R.drawable.startanigray);
				}
				updategrid3Pane();

			}
		});

		// The next button moves forward one step whatever its background shows. On step 3 it
		// uploads the selections, starts HomeActivity with a slide transition, and finishes this
		// activity.
		downstep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (curpane) {
				case 0:
					switchpane(1);
					break;
				case 1:
					switchpane(2);
					break;
				case 2:
					switchpane(3);
					break;
				case 3:
					// saveData runs before finish() while the lists still hold the user's flags.
					// The request it starts returns its result through a callback that only logs.
					saveData();
					BaseIntent.newIntent(AnimationActivity.this,
							HomeActivity.class);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					finish();
					break;

				}
			}
		});

		switchpane(0);
	}

	/**
	 * curpane is stored before the pane method runs. A value outside 0 to 3 updates curpane but
	 * leaves the screen unchanged.
	 */
	private void switchpane(int ipane) {
		curpane = ipane;
		switch (curpane) {
		case 0:
			pane1();
			break;
		case 1:
			pane2();
			break;
		case 2:
			pane3();
			break;
		case 3:
			pane4();
			break;
		}

	}

	/**
	 * Step 0 hides the back controls, because there is no earlier step. It also shows the extra
	 * header views that steps 1 to 3 hide.
	 */
	private void pane1() {
		upstepleftarrow.setVisibility(View.INVISIBLE);
		upstep.setVisibility(View.INVISIBLE);

		stepgrid1.setVisibility(View.INVISIBLE);
		stepgrid2.setVisibility(View.INVISIBLE);
		stepgrid3.setVisibility(View.INVISIBLE);

		stepgrid0.setVisibility(View.VISIBLE);
		itseltv.setVisibility(View.VISIBLE);
		selrelayout.setVisibility(View.VISIBLE);

		itsel.setText("请您选择");
		downstep.setText("下一步");

		pagestep.setText("1/4");

		// The adapter is created on the first visit. Later visits only refresh the adapter, so
		// flags set earlier stay visible.
		updategrid0Pane();

		// The next button shows its normal background if any item is flagged and its gray one
		// otherwise. Returning early skips the gray fallback at the end.
		for (int i = 0; i < strList0.size(); i++) {
			if (!strList0.get(i).getFlag().equals("")) {
				downstep.setBackgroundResource(R.drawable.startanibtn);
				return;
			}
		}
		downstep.setBackgroundResource(R.drawable.startanigray);
	}

	/**
	 * Steps 1 to 3 follow one pattern: hide the other three grids and the step-0 header views,
	 * show the back controls, set the step label, then colour the next button from the current
	 * list.
	 */
	private void pane2() {
		pagestep.setText("2/4");
		itsel.setText("请选择您感兴趣的直播分类");

		itseltv.setVisibility(View.INVISIBLE);
		selrelayout.setVisibility(View.INVISIBLE);

		stepgrid0.setVisibility(View.INVISIBLE);
		stepgrid2.setVisibility(View.INVISIBLE);
		stepgrid3.setVisibility(View.INVISIBLE);

		stepgrid1.setVisibility(View.VISIBLE);

		upstepleftarrow.setVisibility(View.VISIBLE);
		upstep.setVisibility(View.VISIBLE);
		downstep.setText("下一步");
		updategrid1Pane();
		for (int i = 0; i < strList1.size(); i++) {
			if (!strList1.get(i).getFlag().equals("")) {
				downstep.setBackgroundResource(R.drawable.startanibtn);
				return;
			}
		}
		downstep.setBackgroundResource(R.drawable.startanigray);
	}

	private void pane3() {
		pagestep.setText("3/4");
		itsel.setText("请选择您感兴趣的点播分类");

		itseltv.setVisibility(View.INVISIBLE);
		selrelayout.setVisibility(View.INVISIBLE);

		stepgrid0.setVisibility(View.INVISIBLE);
		stepgrid1.setVisibility(View.INVISIBLE);
		stepgrid3.setVisibility(View.INVISIBLE);

		stepgrid2.setVisibility(View.VISIBLE);

		upstepleftarrow.setVisibility(View.VISIBLE);
		upstep.setVisibility(View.VISIBLE);
		downstep.setText("下一步");
		updategrid2Pane();
		for (int i = 0; i < strList2.size(); i++) {
			if (!strList2.get(i).getFlag().equals("")) {
				downstep.setBackgroundResource(R.drawable.startanibtn);
				return;
			}
		}
		downstep.setBackgroundResource(R.drawable.startanigray);
	}

	/**
	 * Only the last step changes the next button's label to a different text, because a tap here
	 * finishes the wizard rather than advancing.
	 */
	private void pane4() {
		pagestep.setText("4/4");
		itsel.setText("请选择您感兴趣的主播分类");
		downstep.setText("立即体验");

		itseltv.setVisibility(View.INVISIBLE);
		selrelayout.setVisibility(View.INVISIBLE);

		stepgrid0.setVisibility(View.INVISIBLE);
		stepgrid1.setVisibility(View.INVISIBLE);
		stepgrid2.setVisibility(View.INVISIBLE);

		stepgrid3.setVisibility(View.VISIBLE);

		upstepleftarrow.setVisibility(View.VISIBLE);
		upstep.setVisibility(View.VISIBLE);
		updategrid3Pane();
		for (int i = 0; i < strList3.size(); i++) {
			if (!strList3.get(i).getFlag().equals("")) {
				downstep.setBackgroundResource(R.drawable.startanibtn);
				return;
			}
		}
		downstep.setBackgroundResource(R.drawable.startanigray);
	}

	/**
	 * The back key steps back through the wizard. The method still returns false, so the key event
	 * is not reported as consumed. Back's return value is not used.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (Back()) {
			}

			break;
		}
		return false;
	}

	/**
	 * Moves one step back. On step 0 nothing changes, and the result is always true.
	 */
	private boolean Back() {

		switch (curpane) {
		case 1:
			switchpane(0);
			break;
		case 2:
			switchpane(1);
			break;
		case 3:
			switchpane(2);
			break;
		}
		return true;
	}

	/**
	 * Lazily creates the adapter on first use with the same list reference as strList0. After that
	 * it only calls notifyDataSetChanged, so toggled flags are redrawn without rebinding.
	 */
	private void updategrid0Pane() {
		if ((gvadapter0 == null)) {
			gvadapter0 = new GridAnimationAdapter(this, strList0);
			stepgrid0.setAdapter(gvadapter0);
		} else {
			gvadapter0.notifyDataSetChanged();
		}
	}

	/**
	 * updategrid1Pane to updategrid3Pane follow the same lazy pattern, using GridTextAdapter and
	 * their matching lists.
	 */
	private void updategrid1Pane() {
		if ((gvadapter1 == null)) {
			gvadapter1 = new GridTextAdapter(this, strList1);
			stepgrid1.setAdapter(gvadapter1);
		} else {
			gvadapter1.notifyDataSetChanged();
		}
	}

	private void updategrid2Pane() {
		if ((gvadapter2 == null)) {
			gvadapter2 = new GridTextAdapter(this, strList2);
			stepgrid2.setAdapter(gvadapter2);
		} else {
			gvadapter2.notifyDataSetChanged();
		}
	}

	private void updategrid3Pane() {
		if ((gvadapter3 == null)) {
			gvadapter3 = new GridTextAdapter(this, strList3);
			stepgrid3.setAdapter(gvadapter3);
		} else {
			gvadapter3.notifyDataSetChanged();
		}
	}

	/**
	 * One choice in a grid. flag is "" when unselected and "1" when selected. The click handlers
	 * test for "", while saveData tests for "1".
	 */
	class TextContent {
		String ID = "";
		String NAME = "";
		String flag = "";

		public String getNAME() {
			return NAME;
		}

		public void setNAME(String nAME) {
			NAME = nAME;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

	}

	/**
	 * Adapter for the step-0 grid. Each cell shows an icon picked by position plus the item's
	 * name. It holds the activity's list by reference, so removeView and swapView change the same
	 * list that saveData later reads.
	 */
	public class GridAnimationAdapter extends BaseAdapter {
		private List<TextContent> strList;
		private Context context;
		/**
		 * Position whose name and icon are blanked. INVALID_POSITION means every cell shows
		 * normally.
		 */
		private int hidePosition = AdapterView.INVALID_POSITION;

		public GridAnimationAdapter(Context context, List<TextContent> strList) {
			this.context = context;
			this.strList = strList;
		}

		@Override
		public int getCount() {
			return strList.size();
		}

		@Override
		public TextContent getItem(int position) {
			return strList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView may be a recycled cell, so every visibility is set explicitly in both
		 * branches. Otherwise a reused cell could keep another item's check mark or hidden state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.module_view_grid0, null);
			} else {
				view = convertView;
			}
			TextView tv = (TextView) view.findViewById(R.id.tv1);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			ImageView flag = (ImageView) view.findViewById(R.id.flag);
			// Positions 0, 1 and 2 each get their own icon. Any later position falls back to
			// ico04.
			switch (position) {
			case 0:
				img.setBackgroundResource(R.drawable.ico01);
				break;
			case 1:
				img.setBackgroundResource(R.drawable.ico02);
				break;
			case 2:
				img.setBackgroundResource(R.drawable.ico03);
				break;
			default:
				img.setBackgroundResource(R.drawable.ico04);
				break;
			}
			// The flag image is visible exactly when the item's flag is not "".
			if (strList.get(position).getFlag().equals("")) {
				flag.setVisibility(View.INVISIBLE);
			} else {
				flag.setVisibility(View.VISIBLE);
			}
			if (position != hidePosition) {
				tv.setText(strList.get(position).getNAME());
				tv.setVisibility(View.VISIBLE);
				img.setVisibility(View.VISIBLE);
			} else {
				tv.setText("");
				tv.setVisibility(View.INVISIBLE);
				img.setVisibility(View.INVISIBLE);
			}
			// The view id is set to the position, so a cell can be mapped back to its index.
			view.setId(position);
			return view;
		}

		/**
		 * Redraws the grid with the cell at pos blanked. Calling showHideView restores it.
		 */
		public void hideView(int pos) {
			hidePosition = pos;
			notifyDataSetChanged();
		}

		public void showHideView() {
			hidePosition = AdapterView.INVALID_POSITION;
			notifyDataSetChanged();
		}

		public void removeView(int pos) {
			strList.remove(pos);
			notifyDataSetChanged();
		}

		/**
		 * Moves the dragged item to destPos. For example, with [A,B,C,D], moving 0 to 2 inserts A
		 * at 3 giving [A,B,C,A,D], then removes index 0 giving [B,C,A,D]. Moving 3 to 1 inserts D
		 * at 1 giving [A,D,B,C,D], then removes index 4 giving [A,D,B,C]. Equal positions leave
		 * the list unchanged.
		 */
		public void swapView(int draggedPos, int destPos) {
			if (draggedPos < destPos) {
				strList.add(destPos + 1, getItem(draggedPos));
				strList.remove(draggedPos);
			} else if (draggedPos > destPos) {
				strList.add(destPos, getItem(draggedPos));
				strList.remove(draggedPos + 1);
			}
			// The moved item stays blanked at its new index until showHideView is called.
			hidePosition = destPos;
			notifyDataSetChanged();
		}
	}

	/**
	 * Adapter for the text-only grids of steps 1 to 3. It shares the list-reference, hide and swap
	 * behaviour of GridAnimationAdapter, but shows selection through text colour and background
	 * instead of an icon.
	 */
	public class GridTextAdapter extends BaseAdapter {
		private List<TextContent> strList;
		private Context context;
		private int hidePosition = AdapterView.INVALID_POSITION;

		public GridTextAdapter(Context context, List<TextContent> strList) {
			this.context = context;
			this.strList = strList;
		}

		@Override
		public int getCount() {
			return strList.size();
		}

		@Override
		public TextContent getItem(int position) {
			return strList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.module_view_grid1, null);
			} else {
				view = convertView;
			}
			TextView tv = (TextView) view.findViewById(R.id.tv1);
			ImageView flag = (ImageView) view.findViewById(R.id.flag);
			// Both branches set the colour, background and flag visibility, because recycled cells
			// must not keep the previous item's selected look.
			if (strList.get(position).getFlag().equals("")) {
				flag.setVisibility(View.INVISIBLE);
				tv.setTextColor(Color.parseColor("#C9C9C9"));
				tv.setBackgroundResource(R.drawable.order_item);
			} else {
				flag.setVisibility(View.VISIBLE);
				tv.setTextColor(Color.parseColor("#FF6D00"));
				tv.setBackgroundResource(R.drawable.order_item_start_sel);
			}

			if (position != hidePosition) {
				tv.setText(strList.get(position).getNAME());
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setText("");
				tv.setVisibility(View.INVISIBLE);
			}
			view.setId(position);
			return view;
		}

		public void hideView(int pos) {
			hidePosition = pos;
			notifyDataSetChanged();
		}

		public void showHideView() {
			hidePosition = AdapterView.INVALID_POSITION;
			notifyDataSetChanged();
		}

		public void removeView(int pos) {
			strList.remove(pos);
			notifyDataSetChanged();
		}

		public void swapView(int draggedPos, int destPos) {
			if (draggedPos < destPos) {
				strList.add(destPos + 1, getItem(draggedPos));
				strList.remove(draggedPos);
			} else if (draggedPos > destPos) {
				strList.add(destPos, getItem(draggedPos));
				strList.remove(draggedPos + 1);
			}
			hidePosition = destPos;
			notifyDataSetChanged();
		}
	}

	/**
	 * Turns the four lists' flags into query parameters and sends them in one GET-style URL. Only
	 * items flagged "1" count.
	 */
	private void saveData() {
		// strZW takes only the first selected step-0 name, passed through HttpLoad.setEncoder. If
		// nothing is selected it stays "".
		String strZW = "";
		for (int i = 0; i < strList0.size(); i++) {
			if (strList0.get(i).getFlag().equals("1")) {
				strZW = HttpLoad.setEncoder(strList0.get(i).getNAME());
				break;
			}
		}
		// Selected IDs are joined with commas in list order. For example, selecting the entries
		// with IDs 708 and 228 gives "708,228", and selecting none gives "".
		String radioID = "";
		for (int i = 0; i < strList1.size(); i++) {
			if (strList1.get(i).getFlag().equals("1")) {
				if (radioID.equals("")) {
					radioID = strList1.get(i).getID();
				} else {
					radioID = radioID + "," + strList1.get(i).getID();
				}
			}
		}

		String audioID = "";
		for (int i = 0; i < strList2.size(); i++) {
			if (strList2.get(i).getFlag().equals("1")) {
				if (audioID.equals("")) {
					audioID = strList2.get(i).getID();
				} else {
					audioID = audioID + "," + strList2.get(i).getID();
				}
			}
		}

		String hostID = "";
		for (int i = 0; i < strList3.size(); i++) {
			if (strList3.get(i).getFlag().equals("1")) {
				if (hostID.equals("")) {
					hostID = strList3.get(i).getID();
				} else {
					hostID = hostID + "," + strList3.get(i).getID();
				}
			}
		}

		// The IDs are appended without encoding, and sex is always sent empty. With no selections
		// at all, each parameter after its "=" is empty.
		String strUrl = Config.UpdateloadUserInfo + "?" + "imei="
				+ StatisticsDataUtil.getIMEI(this)
				+ "&usertype=android&sex=&zw=" + strZW + "&radiotype="
				+ radioID + "&audiotype=" + audioID + "&hosttype=" + hostID;

		System.out.println("st:start url:" + strUrl);

		// The response is only logged, and errors are ignored. Because the activity finishes right
		// after this call, nothing here waits on or acts upon the result.
		HttpLoad.getInstanace(AnimationActivity.this).requestString(null,
				strUrl, new IntenerBackInterface<String>() {

					@Override
					public void nomalBack(String result) {
						System.out.println("st:updateloadinfo");
					}

					@Override
					public void errorBack(String string) {

					}
				}, "animation", null);
	}
}

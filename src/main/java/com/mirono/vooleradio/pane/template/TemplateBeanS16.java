/*
 * Shows up to six names from a fetched list in nine fixed text slots, chosen at random. getView
 * inflates the layout and keeps the view and context for later. It wires the refresh button to the
 * host's freshPane and starts a request. Both the success callback and the error callback call
 * fun. fun draws random slots with randFun, then walks slots 0 to 8 through SetDataText.
 * SetDataText fills each drawn slot with the next content item in list order and hides the rest.
 * setViewPtr has to run before the refresh button is tapped, since its handler uses iView and
 * PaneCode.
 */
package com.mirono.vooleradio.pane.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.bean.ContentBean;
import com.mirono.vooleradio.pane.bean.MVBDataBean;
import com.mirono.vooleradio.pane.bean.SearchMoreBean;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;
import java.util.Random;

public class TemplateBeanS16 implements ITemplate {

	/**
	 * On a successful load this list is reused or created, then filled with the content of every
	 * data group, flattened in order.
	 */
	public ArrayList<ContentBean> content;// 关联条目的数据
	public String title;// 条目标题
	

	public static class Content {
		public String id;// id号，内部引用
		public String name;// 标题
		public String tid;
		public int lable;
		public String intro;
		public String imgUrl;// 图片url
		public Jump jump;// 跳转数据

	}

	public int PaneCode = -1;
	public IFragmentView iView;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBean16");
		for (ContentBean c : content) {
			sb.append(" \nname: ").append(c.getName());
		}
		return sb.toString();
	}
    /**从iPaneTotal个位置中随机选出iPaneCount个不重复的位置**/
	
	private void randFun(){
		
			// Rejection sampling: it redraws until it hits a slot not yet marked in bool. This
			// ends only because iPaneCount (6) is no larger than iPaneTotal (9). iRn ends up
			// holding 6 distinct values from 0 to 8, in draw order, not sorted.
			int m = iPaneCount, n = iPaneTotal;
			Random rand = new Random();
			boolean[] bool = new boolean[n];
			int num = 0;
			for (int i = 0; i < m; i++) {
				do {
					// 如果产生的数相同继续循环
					num = rand.nextInt(n);
				} while (bool[num]);
				bool[num] = true;
				iRn[i] = num;
				}
				System.out.println(iRn[0]+","+iRn[1]+","+iRn[2]+","+iRn[3]+","+iRn[4]+",");
		}
	
	private static final String TAG = "RESEARCH_TAB";
	private View myView;
	private Context myContext;

	@Override
	public View getView(LayoutInflater inflater, Context c) {
		
		View v = inflater.inflate(R.layout.module_view_style_s16, null);
		// These are kept because fun runs later, from the network callback, and needs the view and
		// context that getView received.
		myContext = c;
		myView = v;
		TextView bt = (TextView)v.findViewById(R.id.bt);
		bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iView.freshPane(PaneCode);
			}
		});
		HttpLoad.getInstanace(c).requestString(null,
				"http://xml3.vendor.example/json/search_six.do",
				new IntenerBackInterface<SearchMoreBean>() {
					@Override
					public void nomalBack(SearchMoreBean result) {
						System.out.println("result:" + result);
						// Clearing instead of replacing keeps the same list object across reloads.
						if (content != null) {
							content.clear();
						} else {
							content = new ArrayList<ContentBean>();
						}
						// Example: two groups with 2 and 3 items give a content list of 5, first
						// group first.
						for (int m = 0; m < result.getData().size(); m++) {
							for (int i = 0; i < result.getData().get(m)
									.getContent().size(); i++) {
								content.add(result.getData().get(m).getContent()
										.get(i));

							}
						}
						
						fun();
					}

					@Override
					public void errorBack(String string) {
						// On error, fun still runs with whatever content already holds. If content
						// is still null, the slots are not touched.
						fun();
					}
				}, TAG, null);
		
			return v;
		}
	private	void fun()
	{
			randFun();
			 TextView text1 = (TextView) myView.findViewById(R.id.text1);
			 TextView text2 = (TextView) myView.findViewById(R.id.text2);
			 TextView text3 = (TextView) myView.findViewById(R.id.text3);
			 TextView text4 = (TextView) myView.findViewById(R.id.text4);
			 TextView text5 = (TextView) myView.findViewById(R.id.text5);
			 TextView text6 = (TextView) myView.findViewById(R.id.text6);
			 TextView text7 = (TextView) myView.findViewById(R.id.text7);
			 TextView text8 = (TextView) myView.findViewById(R.id.text8);
			 TextView text9 = (TextView) myView.findViewById(R.id.text9);
			if (content != null){
				int iIndex = 0;
				// iIndex moves forward only when a slot is filled, so items go into the drawn
				// slots in ascending slot order. Example: iRn {7,2,5,0,8,3} puts items 0 to 5 into
				// slots 0, 2, 3, 5, 7 and 8, and slots 1, 4 and 6 are hidden.
				for(int i=0; i<iPaneTotal; i++)
				{
					switch (i) {
						case 0:
							iIndex = SetDataText(i,iIndex,text1);
							break;
						case 1:
							iIndex = SetDataText(i,iIndex,text2);
							break;
						case 2:
							iIndex = SetDataText(i,iIndex,text3);
							break;
						case 3:
							iIndex = SetDataText(i,iIndex,text4);
							break;
						case 4:
							iIndex = SetDataText(i,iIndex,text5);
							break;
						case 5:
							iIndex = SetDataText(i,iIndex,text6);
							break;
						case 6:
							iIndex = SetDataText(i,iIndex,text7);
							break;
						case 7:
							iIndex = SetDataText(i,iIndex,text8);
							break;
						case 8:
							iIndex = SetDataText(i,iIndex,text9);
							break;
					}
				}
			}
	}
	/**
	 * iRn is sized from iPaneCount when the object is built. iPaneTotal must stay at most 9 for
	 * fun's switch to reach every slot, and iPaneCount at most iPaneTotal for randFun's loop to
	 * end.
	 */
	int iPaneCount = 6;
	int iPaneTotal = 9;
	int iRn[] = new int[iPaneCount];
	/**
	 * 检查随机数中是否有当前<br>
	 * 序列，有则更新并返回索引增加<br>
	 * @param iCode 序列号<br>
	 * @param iIndex 当前索引<br>
	 * @param text Textview对象<br>
	 */
	private int SetDataText(int iCode, int iIndex, TextView text)
	{
		boolean bExist = false;
		// A linear scan asks whether this slot number was one of the drawn ones.
		for(int j=0; j<iPaneCount; j++){
			if(iRn[j] == iCode) {
				bExist = true;
				break;
			}
		}
		// With only 4 content items, the first four drawn slots in slot order are filled, and the
		// last two drawn slots are hidden along with the undrawn ones.
		if( (iIndex < iPaneCount) && (iIndex < content.size()) && bExist){
			SetTextUtil.setText(text, content.get(iIndex).getName());
			text.setTag(content.get(iIndex));
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ContentBean data = (ContentBean) v.getTag();
					callFun(data, myContext);
				}
			});
			text.setVisibility(View.VISIBLE);
			// Returning the advanced index lets fun pass it to the next slot.
			iIndex++;
		}
		else text.setVisibility(View.INVISIBLE);
		
		return iIndex;
	}

	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
		this.iView = IView;
		this.PaneCode = iPaneCode;
	}

	/**
	 * The context must be a FragmentActivity. The label joins name, id, "S16" and tid as
	 * name::id::S16,tid.
	 */
	private void callFun(ContentBean c, Context con) {
		StartNewPage.onNewIntent(c.getJump(), (FragmentActivity) con, c
				.getName()
				+ "::"
				+ c.getId()
				+ "::"
				+ "S16,"
				+ c.getTid());
	}
}

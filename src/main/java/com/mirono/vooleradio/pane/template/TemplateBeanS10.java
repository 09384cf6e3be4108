package com.mirono.vooleradio.pane.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.util.NewPaneTool;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBeanS10 extends Object implements ITemplate {

	public ArrayList<Content> content;

	//内部数据
	public int PaneCode = -1;
	public IFragmentView iView;
	public boolean bExp = true;

	//数据
	public String title;
	public TemplateBeanS10() {
		super();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBeanS10");
		return sb.toString();
	}
	static public class Tab{
		public String id, name, intro, imgUrl, shareUrl,tid,subscript;
		public Jump jump;
		public int lable;
	}




	static class Content{
		public String tab_name,moreUrl,id,tpic,title;
		public ArrayList<Tab> tab;
	}
	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style_s10, null);
		
		final ScrollView scrollView = (ScrollView) v.findViewById(R.id.ScrollView);
		
		final TextView textviewinfo = (TextView)v.findViewById(R.id.textviewinfo);
		final TextView arrow1 = (TextView) v.findViewById(R.id.arrow1);
		arrow1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(scrollView.getVisibility()==View.GONE)
				{
					arrow1.setBackgroundResource(R.drawable.arrow1);
					scrollView.setVisibility(View.VISIBLE);
				}else{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					scrollView.setVisibility(View.GONE);
			}
			        
		  }
		});
		SetTextUtil.setText(textviewinfo, title);

		ImageView view = (ImageView) v.findViewById(R.id.sprline);

		for (int m = 0; m < content.size(); m++) {
			if (content.get(m).tpic != null) {
				if (content.get(m).tpic.equals("")) {
				}
			}
		}
		RelativeLayout titlebar =(RelativeLayout) v.findViewById(R.id.titlebar);
		titlebar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(scrollView.getVisibility()==View.GONE)
				{
					arrow1.setBackgroundResource(R.drawable.arrow1);
					scrollView.setVisibility(View.VISIBLE);
				}else{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					scrollView.setVisibility(View.GONE);
			}
			        
		  }
		});
		LinearLayout linelayout1 = (LinearLayout) v.findViewById(R.id.layout1);
		for (int m = 0; m < content.size(); m++) {
			int size = content.get(m).tab.size();
			for (int i = 0; i < size; i = i + 3) {//行数
				View view1 = inflater.inflate(R.layout.module_view_style_s3_1_data,null);
				for (int j = 0; j < 3; j++) {//每行个数
					if (j + i < size) {
						View item = inflater.inflate(R.layout.aaa_grid_item3, null);
						TextView tv = (TextView)item.findViewById(R.id.grid_item_info);
						ImageView grid_item_img =(ImageView)item.findViewById(R.id.grid_item_img);
						final ImageView grid_subscript =(ImageView)item.findViewById(R.id.grid_subscript);
						grid_item_img.setTag(content.get(m).tab.get(i + j));
						grid_item_img.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								TemplateBeanS10.Tab data = (TemplateBeanS10.Tab)v.getTag();
								
								callFun(data, c);
							}
						});
						TextView itemHot = (TextView) item.findViewById(R.id.item_hot);
						
						NewPaneTool nTool=new NewPaneTool();
						String subscript=nTool.getpicid(content.get(m).tab.get(i+j).subscript);
						if(!subscript.equals(""))
						{
							grid_subscript.setVisibility(View.VISIBLE);
							ImageUtil
							.display(subscript, grid_subscript);
						}else{
							grid_subscript.setVisibility(View.INVISIBLE);
						}
						
						
						
						ImageUtil.display(content.get(m).tab.get(i + j).imgUrl,
								grid_item_img);
						

						SetTextUtil.setImageLable(
								(content.get(m).tab.get(i + j).lable) + "",
								itemHot);

						
						SetTextUtil.setText(tv, content.get(m).tab.get(i + j).name);
						
						RelativeLayout itemContainer = null;
						switch ((i + j)%3) {
						case 0:
							itemContainer = (RelativeLayout) view1
									.findViewById(R.id.grid0);
							break;
						case 1:
							itemContainer = (RelativeLayout) view1
									.findViewById(R.id.grid1);
							break;
						case 2:
							itemContainer = (RelativeLayout) view1
									.findViewById(R.id.grid2);
							break;
						default:
							break;
						}
						
						itemContainer.setVisibility(View.VISIBLE);
						itemContainer.addView(item);
					}
				}

				linelayout1.addView(view1);
			}
		

		}
		return v;
	}

	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
		iView = IView;
		PaneCode = iPaneCode;
	}
	//点击方法
	private void callFun(TemplateBeanS10.Tab data,Context c)
	{
		StartNewPage.onNewIntent(data.jump, (FragmentActivity)c, data.name+"::"+data.id+"::"+"S10,"+data.tid);
	}
}

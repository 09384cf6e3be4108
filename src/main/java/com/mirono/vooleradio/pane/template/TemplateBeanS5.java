/*
 * Builds a list pane of Tab entries from Content groups. Each row has an image, name, description,
 * an optional corner badge, and a hidden action strip with favourite and share buttons. The
 * PaneCode passed to setViewPtr steers behaviour: at -2 the title bar is hidden and the arrow,
 * favourite and share actions do their work, while at other values those buttons do nothing beyond
 * the login check. The header title, more link and Jump0Fragment target all come from the first
 * group, and a row click opens its Tab's jump through callFun.
 */
package com.mirono.vooleradio.pane.template;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.collect.CollectModule;
import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.index.manager.IndexFragmentManager;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.fragment.Jump0Fragment;
import com.mirono.vooleradio.pane.util.NewPaneTool;
import com.mirono.vooleradio.share.ShareActivity;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.ToastUtils;

import java.util.ArrayList;

public class TemplateBeanS5 implements ITemplate {
	public int PaneCode = -1;
	public IFragmentView iView;
	public ArrayList<Content> content;

	@Override
	public String toString() {
		return "";
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style_s5, null);
		RelativeLayout titlebar = (RelativeLayout) v.findViewById(R.id.titlebar);
		ImageView sprline = (ImageView) v.findViewById(R.id.sprline);
		// Every group sets the same separator image in turn, so the last group's tpic is the one
		// shown.
		for(int m = 0; m < content.size(); m++){
			NewPaneTool TNewPaneTool = new NewPaneTool();
			TNewPaneTool.SetImageSprline(sprline, content.get(m).tpic);
		}
		// setViewPtr must run before getView for the title bar to be hidden; the button handlers
		// read PaneCode at click time instead.
		if (PaneCode == -2) {
			titlebar.setVisibility(View.GONE);
		}
		TextView textviewinfo = (TextView) v.findViewById(R.id.textviewinfo);
		if(content.size() > 0){
			SetTextUtil.setText(textviewinfo, content.get(0).title);
		}
		final TextView more = (TextView) v.findViewById(R.id.more);
		final ScrollView scrollView = (ScrollView) v.findViewById(R.id.scrollView);
		final TextView arrow1 = (TextView) v.findViewById(R.id.arrow1);
		textviewinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(scrollView.getVisibility() == View.GONE){
					arrow1.setBackgroundResource(R.drawable.arrow1);
					scrollView.setVisibility(View.VISIBLE);
				}else{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					scrollView.setVisibility(View.GONE);
				}
			}
		});
		
		arrow1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(scrollView.getVisibility() == View.GONE){
					arrow1.setBackgroundResource(R.drawable.arrow1);
					scrollView.setVisibility(View.VISIBLE);
				}else{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					scrollView.setVisibility(View.GONE);
				}
			}
		});
		// The more link is made INVISIBLE, keeping its space, when the first group's moreUrl is
		// null or empty. Otherwise it opens Jump0Fragment with that URL, title and id, which
		// requires a FragmentActivity context.
		if(content.size()>0){
			if (content.get(0).moreUrl == null) {
				more.setVisibility(View.INVISIBLE);
			} else if (content.get(0).moreUrl.equals("")) {
				more.setVisibility(View.INVISIBLE);
			} else {
				more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						IndexFragmentManager.replaceIndexFragmentExp((FragmentActivity)c, new Jump0Fragment(), Jump0Fragment.TAG, content.get(0).moreUrl, content.get(0).title, content.get(0).id);
					}
				});
			}
		}
		LinearLayout itemContainer = (LinearLayout) v.findViewById(R.id.relateinfo);
		for(int i = 0; i < content.size(); i++){
			for(int j = 0; j < content.get(i).tab.size(); j++){
				View item = inflater.inflate(R.layout.module_view_style_s5_2_data, null);
				View modulestyle = item.findViewById(R.id.modulestyle);
				modulestyle.setTag(content.get(i).tab.get(j));
				modulestyle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Errors from the tag cast or from opening the jump are printed instead of
						// escaping the handler.
						try {
							Tab data = (Tab) v.getTag();
							callFun(data,c);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				TextView  tv = (TextView) item
						.findViewById(R.id.grid_item_info); 
				ImageView grid_item_img = (ImageView) item
						.findViewById(R.id.grid_item_img);
				ImageView grid_subscript = (ImageView) item
						.findViewById(R.id.grid_subscript);
				ImageUtil.display(content.get(i).tab.get(
						j).imgUrl, grid_item_img);
				
				TextView itemHot = (TextView) item.findViewById(R.id.item_hot);
				SetTextUtil.setText(itemHot, content.get(i).tab.get(j).description+"");
				SetTextUtil.setText(tv, content.get(i).tab.get(j).name);
				NewPaneTool nTool = new NewPaneTool();
				// An empty result from getpicid hides the badge with INVISIBLE; any other value is
				// loaded as its image.
				String subscript = nTool.getpicid(content.get(i).tab.get(j).subscript);
				
				if(!subscript.equals("")){
					grid_subscript.setVisibility(View.VISIBLE);
					ImageUtil.display(subscript, grid_subscript);
				}else{
					grid_subscript.setVisibility(View.INVISIBLE);
				}
				
				
			
				final LinearLayout opr = (LinearLayout) item.findViewById(R.id.opr);
				
				final Button arrow = (Button) item.findViewById(R.id.arrow);

				arrow.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (PaneCode == -2) {
							if(opr.getVisibility() == View.GONE){
								opr.setVisibility(View.VISIBLE);
							}else{
								opr.setVisibility(View.GONE);
							}
						}
					}
				});
				
				final Button fav = (Button) item.findViewById(R.id.fav);
				// The button's starting label reflects whether this Tab's id is already in the
				// collection.
				CollectModule module = new CollectModule(c);
				if (module.hasCollect(content.get(i).tab.get(j).id)) {
					fav.setText("取消收藏");
				}else{
					fav.setText("收藏");
				}
				
				// Tabs travel on the view tags because the changing loop counters cannot be
				// captured by the listeners.
				fav.setTag(content.get(i).tab.get(j));
				
				fav.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Toggles the collection for the Tab on the button's tag. An existing id
						// is removed; otherwise name, image, description, id and jump info are
						// written with type jump3. A toast and the new label follow in each case.
						// Tab.jump must be non-null for the add path.
						if (PaneCode == -2) {
							Tab data = (Tab) v.getTag();
							CollectModule module = new CollectModule(c);
							if (module.hasCollect(data.id)) {
								module.removeCollect(data.id);
								System.out.println(data.id + "b");
								ToastUtils.showToast(c, c.getResources().getString(R.string.collect_2));
								fav.setText("收藏");
								
							} else {
								System.out.println(data.id + "a");
								module.writeTypeCollect(data.name, data.imgUrl,data.description, data.id, data.jump.info , "jump3");
								ToastUtils.showToast(c, c.getResources().getString(R.string.collect_1));
								fav.setText("取消收藏");
							}
						}
					}
				});
				
				final Button share = (Button)item.findViewById(R.id.share);
				share.setTag(content.get(i).tab.get(j));
				share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Logged-out users get a toast whatever the pane code. Sharing itself also
						// needs PaneCode -2 and an Activity context, and it passes the Tab's
						// image, name, shareUrl and id.
						if(!SettingManager.getManager().isLogin()){
							Toast.makeText(c, c.getResources().getString(R.string.loginsharetext), Toast.LENGTH_SHORT).show();
						}else{
							if (PaneCode == -2) {
								Tab data = (Tab)v.getTag();
								ShareActivity.startShareViewFromLive((Activity) c, data.imgUrl, data.name, data.shareUrl,data.id);
							}
						}
						
					}
				});
				
				itemContainer.addView(item);
			}
		}
		return v;
	}
	
	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
		iView = IView;
		PaneCode = iPaneCode;
	}
	
	/**
	 * Opens the Tab's jump with a tag like name::id::S5,tid; the context must be a
	 * FragmentActivity.
	 */
	private void callFun(Tab data,Context c) {
		StartNewPage.onNewIntent(data.jump,(FragmentActivity) c, data.name + "::" + data.id + "::" + "S5,"+data.tid);
	}
	static class Tab {

		public String id;

		public String name;

		public String imgUrl;

		public int lable;

		public String description;

		public String subscript;
		
		public String shareUrl;

		public Jump jump;

		public String tid;

	}

	static class Content {

		public String id;

		public String title;

		public ArrayList<Tab> tab;

		public String tpic;

		public String tab_name;

		public String moreUrl;
	}

}

/*
 * Builds the personal tab. onCreateView inflates the layout, and runFun fills a vertical container
 * with a fixed series of rows, each wired to open an activity, jump through StartNewPage, toggle
 * push, or show a share or login pane. Login display state is kept in the "setting"
 * SharedPreferences and in PlayApp.bLogin. fun writes a new login into the header and those
 * preferences, MyHandler message 0 reads them back to repaint the header, and message 1 clears
 * everything through recover.
 */
package com.mirono.vooleradio.pane.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.config.Config;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.CloseTimeActivity;
import com.mirono.vooleradio.index.JfActivity;
import com.mirono.vooleradio.index.MoreSetActivity;
import com.mirono.vooleradio.index.RecommendAppActivity;
import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.bean.LoginParam;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;

import java.util.List;

public class MyFragment extends Fragment implements IFragmentView {
	/**
	 * Header avatar and title stay null until runFun runs, which is why every method that writes
	 * to them checks for null first.
	 */
	ImageView myhead=null;
	TextView myheadtitle=null;
	@Override
	public void setInitialSavedState(SavedState state) {
		super.setInitialSavedState(state);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment, so handleMessage runs on that thread.
     */
    private MyHandler myhandler = new MyHandler();
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what values 0 and 1 are handled; any other value is ignored.
			switch (msg.what) {
			case 0:
				  PlayApp app=(PlayApp)getActivity().getApplication();
				 // When SettingManager reports a login, the header is rebuilt from the values
				 // saved by fun. Otherwise only the app flag is cleared, and the header keeps
				 // whatever was last set on it.
				 if(SettingManager.getManager().isLogin()){
				    	
					 	SharedPreferences sharedPreferences=getActivity().getSharedPreferences("setting", 0);
					 	// These defaults apply when fun has never saved anything. A missing
					 	// userType counts as "local", so the bundled man drawable is shown and
					 	// picurl is not loaded.
					 	String nick = sharedPreferences.getString("nickName","aaaa");
					 	String picurl = sharedPreferences.getString("pic", "");
					 	String userType=sharedPreferences.getString("userType", "local");
				 		 if(myhead!=null){
				 			 if(userType.equals("local")){
				 				myhead.setImageResource(R.drawable.man);
				 			 }else{
				 				 // Non-local users get their saved picture URL loaded through
				 				 // ImageUtil.displayex2, which is also passed the man drawable.
				 				 ImageUtil.displayex2(picurl, myhead, R.drawable.man); 
				 			 }
							 myhead.setVisibility(View.VISIBLE);
						 }
				 		 if(myheadtitle!=null){
				 			myheadtitle.setText(nick);
				 		 }
				 		 app.bLogin=true;
				 }
				 else{
					 app.bLogin=false;
				 }
				break;
			case 1:
				recover();
				break;
			}
		}
	}

	/**
	 * info must be a LoginParam, or the cast throws ClassCastException. The header is updated as
	 * in message 0, except that the image goes through ImageUtil.display.
	 */
	public void fun(Object info) {
		LoginParam lp=(LoginParam)info;
		if (myhead != null) {
			 if(lp.sType.equals("local")){
				 myhead.setImageResource(R.drawable.man);
			 }else{
				 ImageUtil.display(lp.imageurl, myhead); 
			 }
			 myhead.setVisibility(View.VISIBLE);
		 }
		 if(myheadtitle!=null){
			 myheadtitle.setText(lp.nickname);
		 }
		 // Saving happens even when the views are not built yet, so a later message 0 can show the
		 // same nickname, type and URL.
		 saveShareData(lp.nickname, lp.sType, lp.imageurl);
	}

	/**
	 * 还原信息
	 */
	public void recover() {
		// Unhooks MoreSetActivity from this fragment's handler first. It then restores the default
		// avatar and prompt text and clears the sign-in check, the stored user info and the login
		// flags in SettingManager and PlayApp.
		MoreSetActivity.myHandler=null;
		if (myhead != null) {
			myhead.setImageResource(R.drawable.myhead);
		}
		if(myheadtitle!=null){
	  		 myheadtitle.setText("请点击头像登录");
	  	   }
		SettingManager.getManager().setJfCheck(getActivity(), "");
		SettingManager.getManager().cleanUserInfo();
		SettingManager.getManager().setLogin(false);
		PlayApp app=(PlayApp)getActivity().getApplication();
		app.bLogin=false;
	}

	private void saveShareData(String nick, String sType, String imageurl) {
		// Mode 0 is Context.MODE_PRIVATE. This is the same "setting" file and the same keys that
		// MyHandler reads back.
		SharedPreferences sharedPreferences=getActivity().getSharedPreferences("setting", 0); 
		 SharedPreferences.Editor editor=sharedPreferences.edit();
		
		 editor.putString("nickName", nick);
		 editor.putString("pic", imageurl);
		 editor.putString("userType", sType);
		 // commit writes synchronously, and its boolean result is ignored.
		 editor.commit();

	}

	/**
	 * setLeftPane, freshAll and freshPane are empty, so calls through IFragmentView have no effect
	 * on this screen.
	 */
	@Override
	public void setLeftPane(List<childBeanList> data){
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This only requests a collection; the runtime may ignore it.
		System.gc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout attributes are not resolved against
		// container. The returned view is attached by the fragment manager.
		View view = inflater.inflate(R.layout.aaa_myfragment_layout, null);
		runFun(inflater, view);
		return view;
	}

	/**
	 * Rows appear on screen in the order they are added here, so moving a block moves its row.
	 * Each row reuses the text1, img1 and relaysub ids from one of the module_view_my layouts.
	 * childview is reassigned for the next row only after the previous view has been added.
	 */
	private void runFun(final LayoutInflater inflater, View view) {
		myhead = (ImageView) view.findViewById(R.id.myhead);
		myheadtitle=  (TextView) view.findViewById(R.id.myheadtitle);
		ImageView ivMyfragmentpic = (ImageView) view.findViewById(R.id.myfragmentpic);
		ivMyfragmentpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Tapping the avatar opens the login pane only while logged out; when logged in,
				// the tap does nothing. The host activity must be a BaseActivity, or the cast
				// throws.
				if(!SettingManager.getManager().isLogin()){
				
						BaseActivity baseActivity=(BaseActivity)getActivity();
						baseActivity.getiHomeView().LoginPane();
				
				}
			}
			});
		
		
		
		LinearLayout main_container = (LinearLayout) view
				.findViewById(R.id.main_container);
		View childview=inflater.inflate(R.layout.module_view_my, null);
	    ImageView img1=(ImageView) childview.findViewById(R.id.img1);
		img1.setBackgroundResource(R.drawable.my1);
		TextView text1 = (TextView)childview.findViewById(R.id.text1);
		text1.setText("积分签到");
		RelativeLayout relaysub=(RelativeLayout) childview.findViewById(R.id.relaysub);
		relaysub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), JfActivity.class);
				startActivity(mIntent);
			}
		});
		main_container.addView(childview);
		/**
		 * 我的收藏
		 */
		childview=inflater.inflate(R.layout.module_view_my, null);
		ImageView img4=(ImageView) childview.findViewById(R.id.img1);
		img4.setBackgroundResource(R.drawable.my2);
		TextView text4 = (TextView)childview.findViewById(R.id.text1);
		text4.setText("我的收藏");
		RelativeLayout relaysub1=(RelativeLayout) childview.findViewById(R.id.relaysub);
		relaysub1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This row and the next three start no activity themselves; each routes through
				// callFun with its own jump_type string.
				callFun("jump13");
			}
		});
		main_container.addView(childview);
		/**
		 *  最近收听
		 */
	    childview=inflater.inflate(R.layout.module_view_my2, null);
		TextView text6 = (TextView)childview.findViewById(R.id.text1);
		text6.setText("最近收听");
		ImageView img6=(ImageView) childview.findViewById(R.id.img1);
		img6.setBackgroundResource(R.drawable.my3);
		RelativeLayout relaysub2=(RelativeLayout) childview.findViewById(R.id.relaysub);
		relaysub2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callFun("jump15");
			}
		});
		main_container.addView(childview);
		/**
		 *  我的下载
		 */
		childview=inflater.inflate(R.layout.module_view_my, null);
		TextView text2 = (TextView)childview.findViewById(R.id.text1);
		text2.setText("我的下载");
		ImageView img2=(ImageView) childview.findViewById(R.id.img1);
		img2.setBackgroundResource(R.drawable.my4);
		RelativeLayout relaysub3=(RelativeLayout) childview.findViewById(R.id.relaysub);
		relaysub3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					callFun("jump14");
			}
		});
		main_container.addView(childview);
		
		
		childview=inflater.inflate(R.layout.module_view_my2, null);
		TextView text11 = (TextView)childview.findViewById(R.id.text1);
		text11.setText("我的预约");
		ImageView img7=(ImageView) childview.findViewById(R.id.img1);
		img7.setBackgroundResource(R.drawable.my5);
		RelativeLayout relaysub4=(RelativeLayout) childview.findViewById(R.id.relaysub);
		relaysub4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callFun("jump16");
			}
		});
		main_container.addView(childview);
		
	
		
		
		childview=inflater.inflate(R.layout.module_view_my, null);
		TextView text7 = (TextView)childview.findViewById(R.id.text1);
		text7.setText("定时关闭");
		ImageView img8=(ImageView) childview.findViewById(R.id.img1);
		img8.setBackgroundResource(R.drawable.my6);
		RelativeLayout relaysub5=(RelativeLayout) childview.findViewById(R.id.relaysub);
		relaysub5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), CloseTimeActivity.class);
				startActivity(mIntent);
			}
		});
		main_container.addView(childview);
		
		
		childview=inflater.inflate(R.layout.module_view_my3, null);
		TextView text13 = (TextView)childview.findViewById(R.id.text1);
		text13.setText("接收推送");
		ImageView img10=(ImageView) childview.findViewById(R.id.img1);
		img10.setBackgroundResource(R.drawable.my7);
		final ImageView imgflag=(ImageView) childview.findViewById(R.id.imgflag);
		View layout2=(View)childview.findViewById(R.id.relaysub);
	    // The switch icon is set from the stored push setting when the row is built. leftpaneflag1
	    // means true and leftpaneflag2 means false, and the click handler keeps the same mapping.
	    boolean bPush=SettingManager.isPush(getActivity());
	    if(bPush){
	    	imgflag.setBackgroundResource(R.drawable.leftpaneflag1);
	    }
	    else{
	    	imgflag.setBackgroundResource(R.drawable.leftpaneflag2);
	    }
		layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current value is read again instead of being cached, then inverted, saved
				// through SettingManager and redrawn. For example, if isPush returns true,
				// setPush(false) is called and leftpaneflag2 is shown.
				boolean bState=SettingManager.isPush(getActivity());
				if(bState){
					bState=false;
				}
				else{
					bState=true;
				}
				SettingManager.getManager().setPush(bState);
				if(bState){
			    	imgflag.setBackgroundResource(R.drawable.leftpaneflag1);
			    }
			    else{
			    	imgflag.setBackgroundResource(R.drawable.leftpaneflag2);
			    }
			}
		});
		main_container.addView(childview);
		childview=inflater.inflate(R.layout.module_view_my, null);
		
		TextView text12 = (TextView)childview.findViewById(R.id.text1);
		text12.setText("推荐给好友");
		ImageView img11=(ImageView) childview.findViewById(R.id.img1);
		img11.setBackgroundResource(R.drawable.my8);
		RelativeLayout relaysub6=(RelativeLayout) childview.findViewById(R.id.relaysub);
		relaysub6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity baseActivity=(BaseActivity)getActivity();
				// The share arguments come from two Config constants and the share_text string
				// resource, and the last argument is the fixed string "0".
				baseActivity.getiHomeView().SharePane(Config.SHARELEFT_PIC, getResources().getString(R.string.share_text), Config.SHARELEFT_URL,"0");
				
			}
		});
		main_container.addView(childview);
		childview=inflater.inflate(R.layout.module_view_my2, null);
		
		TextView text8 = (TextView)childview.findViewById(R.id.text1);
		text8.setText("精品软件推荐");
		ImageView img9=(ImageView) childview.findViewById(R.id.img1);
		img9.setBackgroundResource(R.drawable.my9);
		RelativeLayout relaysub7=(RelativeLayout) childview.findViewById(R.id.relaysub);
		relaysub7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), RecommendAppActivity.class);
				startActivity(mIntent);
			}
		});
		main_container.addView(childview);
		
		childview=inflater.inflate(R.layout.module_view_my2,null);
		
		TextView text9 = (TextView)childview.findViewById(R.id.text1);
		text9.setText("更多设置");
		
		ImageView img12=(ImageView) childview.findViewById(R.id.img1);
		img12.setBackgroundResource(R.drawable.my10);
		RelativeLayout relaysub8=(RelativeLayout) childview.findViewById(R.id.relaysub);
		relaysub8.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler is published before the activity starts so that MoreSetActivity
					// can send messages to this fragment. Message 1 runs recover, which sets this
					// field back to null.
					MoreSetActivity.myHandler=myhandler;
					Intent	mIntent = new Intent();
					mIntent.setClass(getActivity(), MoreSetActivity.class);
					startActivity(mIntent);
				}
		});
		main_container.addView(childview);
		
		// Posting the message runs the header refresh after runFun returns, on the handler's
		// looper. myhandler is assigned at construction and never reassigned in this class, so the
		// guard always passes.
		if(myhandler!=null) myhandler.sendEmptyMessage(0);
	}

	/**
	 * Builds a Jump with only jump_type set and an empty info. It hands the Jump to StartNewPage
	 * along with the most recent activity from ActivityStack, not this fragment's activity, and a
	 * fixed source tag.
	 */
	private void callFun(String type) {
		Jump jump = new Jump();
		jump.jump_type = type;
		jump.info = "";
		StartNewPage.onNewIntent(jump, ActivityStack.getInstance()
				.theLastActivity(), "::::S11");

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	
	@Override
	public void freshAll() {

	}	

	
	
	@Override
	public void freshPane(int iIndex) {

	}
	
	

	@Override
	public void onStop() {
		super.onStop();
	}

}

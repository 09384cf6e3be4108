/*
 * Turns a stored favourite back into navigation. It takes the activity last on the activity stack,
 * then branches on the favourite's type string. AUDIO and JUMP1 both open a Jump1Fragment, and
 * JUMP2 and JUMP0 open their matching fragments, each given the favourite's URL. JUMP3 hands the
 * URL to SkipClass, and LIVE hands it the saved media bean and its start play number instead. Any
 * other type, COMPERE included, does nothing.
 */
package com.mirono.vooleradio.collect;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.collect.bean.CollectBean;
import com.mirono.vooleradio.index.manager.IndexFragmentManager;
import com.mirono.vooleradio.pane.fragment.Jump0Fragment;
import com.mirono.vooleradio.pane.fragment.Jump1Fragment;
import com.mirono.vooleradio.pane.fragment.Jump2Fragment;
import com.mirono.vooleradio.skipmedia.SkipClass;

/**
 * 收藏点击逻辑实现类
 * 
 */
public class CollectClickClass {
	/**
	 * 点击之后触发通过收藏
	 * @param collectBean 收藏对象
	 */
	public static final void clickDo(CollectBean collectBean){
		// The target is whichever activity is currently last on the stack, so one must exist,
		// since its application context is read on the next line.
		FragmentActivity mActivity=ActivityStack.getInstance().theLastActivity();
		Context mContext=mActivity.getApplicationContext();
		String typeTemp=collectBean.getCollectType();
		// collectType must be set, because equals is called on it.
		if(typeTemp.equals(CollectType.AUDIO)){	
			String url=collectBean.getCollectUrl();
			IndexFragmentManager.replaceIndexFragment(mActivity,
					new Jump1Fragment(), Jump1Fragment.TAG ,url);
		}else if(typeTemp.equals(CollectType.JUMP1)){
			String url=collectBean.getCollectUrl();
			IndexFragmentManager.replaceIndexFragment(mActivity,
					new Jump1Fragment(), Jump1Fragment.TAG ,url);
		}else if(typeTemp.equals(CollectType.JUMP2)){
			String url=collectBean.getCollectUrl();
				IndexFragmentManager.replaceIndexFragment(mActivity, 
						new Jump2Fragment(), Jump2Fragment.TAG ,url);
		}else if(typeTemp.equals(CollectType.JUMP0)){	
			String url=collectBean.getCollectUrl();
			IndexFragmentManager.replaceIndexFragment(mActivity,
					new Jump0Fragment(), Jump0Fragment.TAG ,url);
		}else if(typeTemp.equals(CollectType.JUMP3)){		
			String url=collectBean.getCollectUrl();
			SkipClass.getInstance(url, mActivity,mActivity).webGetResult();
		}else if(typeTemp.equals(CollectType.LIVE)){
			
				// LIVE favourites are written with a null URL, so playback is driven from the
				// saved MediaViewBean, and that bean must be present.
				SkipClass.getInstance(null, mContext,mActivity).webGetResutl(
					collectBean.getMediaViewBean(), null,
					collectBean.getMediaViewBean().getStartPlayNumber(), null);
		}
	}
}

/*
 * Adapts a list of PlayInfoBean to rows built from audio_list_item. Each row shows a 1-based
 * number and the item's name. A marker image is shown only on the row whose position equals the
 * playing index read from MediaDateUtil. Rows are reused through a ViewHolder stored in each
 * view's tag.
 */
package com.mirono.vooleradio.mediaui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;

import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PlayInfoBean> mList;
	private LayoutInflater mInflater;
	

	public PlayListAdapter(Context context, ArrayList<PlayInfoBean> list) {
		setmContext(context);
		setmList(list);
		setmInflater(LayoutInflater.from(context));
	}

	public int getCount() {
		// The list must not be null, since its size is read with no check.
		return getmList().size();
	}

	
	public Object getItem(int position) {
		return getmList().get(position);
	}

	
	/**
	 * The id is simply the position, so it changes whenever items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getmInflater().inflate(R.layout.audio_list_item, null);
			holder.tx = (TextView) convertView.findViewById(R.id.audio_list_tx1);
			holder.pic = (ImageView) convertView.findViewById(R.id.audio_list_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		int playNumber = MediaDateUtil.getDate().getPlayItemNumber();
		// Visibility is set in both branches because a reused row still carries the marker state
		// from the item it showed before.
		if(playNumber == position){
			holder.pic.setVisibility(View.VISIBLE);
		}else{
			holder.pic.setVisibility(View.GONE);
		}
		
		// Numbers start at 1: position 0 shows as "1." followed by its name.
		holder.tx.setText((position+1)+ "." + getmList().get(position).getPlayName());
		return convertView;
	}

	public ArrayList<PlayInfoBean> getmList() {
		return mList;
	}

	public void setmList(ArrayList<PlayInfoBean> mList) {
		this.mList = mList;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	static class ViewHolder {
		
		private ImageView pic;
		private TextView tx;
	}

}

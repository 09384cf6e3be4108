package com.mirono.vooleradio.util.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.user.bean.SoundSubTypeBean;

import java.util.List;

/**
 * 分类排序网格的适配器：拖动时隐藏被拖项，经过其他项时在同一列表里移动它
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<SoundSubTypeBean> strList;
	private int hidePosition = AdapterView.INVALID_POSITION;

	public GridViewAdapter(Context context, List<SoundSubTypeBean> strList) {
		this.context = context;
		this.strList = strList;
	}

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public SoundSubTypeBean getItem(int position) {
		return strList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.aaa_grid_orderitem, parent, false);
		}
		TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
		tv1.setBackgroundResource(R.drawable.order_item);
		tv1.setText(strList.get(position).getNAME());
		if (position != hidePosition) {
			convertView.setVisibility(View.VISIBLE);
		} else {
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public void hideView(int pos) {
		hidePosition = pos;
		notifyDataSetChanged();
	}

	public void showHideView() {
		hidePosition = AdapterView.INVALID_POSITION;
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

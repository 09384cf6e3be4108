/*
 * Binds a list of play-history beans to rows of a list view, one text row per bean. getView reuses
 * row views through a ViewHolder tag. It builds each row's label from the bean's entry at its
 * start-play index, taken from either the local media list or the play list. Each row's text gets
 * a PlayRecordClick built from that bean and the stored context.
 */
package com.mirono.vooleradio.playrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.mediaui.bean.LocalMediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.pane.click.PlayRecordClick;

import java.util.List;

public class MoreRecordAdapter extends BaseAdapter {
	private List<MediaViewBean> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public MoreRecordAdapter(List<MediaViewBean> mList, Context mContext) {
		setmContext(mContext);
		// The inflater is built once from the given context and reused for every row inflated in
		// getView.
		setmLayoutInflater(LayoutInflater.from(mContext));
		setmList(mList);
	}

	@Override
	public int getCount() {
		return getmList().size();

	}

	@Override
	public Object getItem(int position) {

		return getmList().get(position);
	}

	@Override
	public long getItemId(int position) {

		// Row ids are the position itself, so an id does not follow a bean when setmList swaps the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup paren) {
		ViewHolder holder = null;

		// Only a fresh row is inflated and searched; a recycled row carries its holder in its tag,
		// which saves a findViewById on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getmLayoutInflater().inflate(
					R.layout.more_record_list_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.more_record_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int tempInt = getmList().get(position).getStartPlayNumber();
		String tempString = new String();

		if (getmList().get(position) != null) {
			MediaViewBean viewBean = getmList().get(position);
			// With local media the label is "title:playName": title A with start index 2 gives
			// "A:" followed by the name of the third local entry. Otherwise only the play list
			// entry's name is shown.
			if (viewBean.getLocalMediaList() != null) {
				tempString = viewBean.getTitleName()
						+ ":"
						+ viewBean.getLocalMediaList().get(tempInt)
								.getInfoBean().getPlayName();
			} else {
				tempString = viewBean.getPlayList().get(tempInt).getPlayName();
			}
		}
		holder.textView.setText(tempString);
		// A new listener is set on every bind so a recycled row never keeps the click target of
		// the bean it showed before.
		holder.textView.setOnClickListener(new PlayRecordClick(getmList().get(
				position), getmContext()));
		return convertView;
	}

	static class ViewHolder {
		private TextView textView;
	}

	public List<MediaViewBean> getmList() {
		return mList;
	}

	/**
	 * Replaces the list reference only; the caller must then call notifyDataSetChanged, as
	 * MoreRecordFragment.flush does.
	 */
	public void setmList(List<MediaViewBean> mList) {
		this.mList = mList;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public LayoutInflater getmLayoutInflater() {
		return mLayoutInflater;
	}

	public void setmLayoutInflater(LayoutInflater mLayoutInflater) {
		this.mLayoutInflater = mLayoutInflater;
	}
}

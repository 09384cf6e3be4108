/*
 * Binds a list of CollectBean entries to rows that show a picture, a name and a remove control,
 * and keeps the empty-state label in step with the list. Tapping remove deletes the entry through
 * CollectModule and from the held list, then notifyDataSetChanged redraws the rows and shows or
 * hides the label. The adapter holds the list reference it was given, so removals change that same
 * list object.
 */
package com.mirono.vooleradio.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.collect.bean.CollectBean;
import com.mirono.vooleradio.util.ImageUtil;

import java.util.List;

/**
 * 收藏列表适配器
 * 
 * @ClassName: MoreCollectAdapter
 * 
 */
public class MoreCollectAdapter extends BaseAdapter {

	static class ViewHolder {
		private ImageView imageView;
		private TextView title;
		private TextView remove;
	}

	private List<CollectBean> list;
	private LayoutInflater mInflater;
	private Context mContext;
	private TextView noneText;

	public MoreCollectAdapter(Context context, List<CollectBean> clist,
			TextView textView) {
		setList(clist);
		setmContext(context);
		setmInflater(LayoutInflater.from(context));
		setNoneText(textView);
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so the ids of later rows shift when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row carries its ViewHolder in its tag, so the child lookups run only when a
		// row is newly inflated.
		if (convertView == null) {
			convertView = getmInflater().inflate(R.layout.more_collect_item,
					null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.collect_item_pic);
			holder.title = (TextView) convertView
					.findViewById(R.id.collect_item_text);
			holder.remove = (TextView) convertView
					.findViewById(R.id.collect_remove);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUtil.display(getList().get(position).getCollectPic(), holder.imageView);
		holder.title.setText(getList().get(position).getCollectName());
		// The click handler reads the row index back from this tag when tapped, turning the stored
		// Integer into a string and back to an int.
		holder.remove.setTag(position);
		holder.remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CollectModule collectModule = new CollectModule(getmContext());
				int temp = Integer.valueOf(v.getTag().toString());
				if (getList().get(temp) != null) {
					CollectBean bean = getList().get(temp);
					if (getList().contains(bean)) {
						// The entry is removed from storage by id first and then from the held
						// list, so the row disappears on the following redraw. Removing the last
						// entry leaves size 0, which shows the empty label.
						collectModule.removeCollect(bean.getId());
						getList().remove(bean);
						notifyDataSetChanged();
					}
				}
			}
		});
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// For example, going from 1 entry to 0 makes noneText visible, and loading a tab with 3
		// entries hides it again.
		if (getList().size() == 0) {
			getNoneText().setVisibility(View.VISIBLE);
		} else {
			getNoneText().setVisibility(View.GONE);
		}
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public List<CollectBean> getList() {
		return list;
	}

	public void setList(List<CollectBean> list) {
		this.list = list;
	}

	public TextView getNoneText() {
		return noneText;
	}

	public void setNoneText(TextView noneText) {
		this.noneText = noneText;
	}

}

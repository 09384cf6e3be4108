/*
 * Binds a list of search result beans to recycled list rows, each showing a picture, title,
 * description and an action button. Tapping the title, the description or the button sends that
 * row's bean to searchJumpDo. searchJumpDo reads the bean's click type and URL and passes them to
 * checkString. When both are non-empty and the URL is valid, it wraps them in a Jump and opens the
 * matching page through StartNewPage.
 */
package com.mirono.vooleradio.search;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.search.bean.SearchResultItemBean;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter
{
	private List<SearchResultItemBean> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public SearchResultAdapter(Context mContext, List<SearchResultItemBean> mList)
	{
		this.setmList(mList);
		this.setmContext(mContext);
		this.setmLayoutInflater(LayoutInflater.from(mContext));
	}

	@Override
	public int getCount()
	{
		return this.getmList().size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.getmList().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A row is inflated only when no recycled view is given, and its holder is stored as the
		// view's tag so that later binds skip the findViewById lookups.
		ViewHolder vh = null;
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = this.getmLayoutInflater().inflate(R.layout.search_recommend_itme, null);
			convertView.setTag(vh);
			this.findByIds(vh, convertView);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		final SearchResultItemBean bean = this.getmList().get(position);
		// A null entry skips binding, so a recycled row keeps the content and listeners of the
		// item it showed before.
		if (bean != null)
		{
			convertView.setClickable(false);
			ImageUtil.display(bean.getPicUrl(), vh.pic);
			vh.tiltle.setText(bean.getName().trim());
			if (bean.getDescription() != null)
			{
				vh.description.setText(bean.getDescription());
			}
			else
			{
				// The description is cleared here so that a recycled row does not keep the
				// previous item's text.
				vh.description.setText(new String());
			}
			// The button is shown only for the jump1 and jump3 click types, but the title and
			// description stay clickable for every type.
			if ("jump1".equals(bean.getClickType()) || "jump3".equals(bean.getClickType()))
			{
				vh.clickBt.setVisibility(View.VISIBLE);
			}
			else
			{
				vh.clickBt.setVisibility(View.GONE);
			}
			// Listeners are set again on each bind so they capture the current bean rather than
			// the one the recycled row last showed.
			vh.clickBt.setOnClickListener(new android.view.View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					searchJumpDo(getmContext(), bean);
				}
			});
			vh.tiltle.setOnClickListener(new android.view.View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					searchJumpDo(getmContext(), bean);

				}
			});
			vh.description.setOnClickListener(new android.view.View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					searchJumpDo(getmContext(), bean);

				}
			});
		}
		return convertView;
	}

	/**
	 * Copies the bean's click type and URL, leaving either null when absent, and does nothing
	 * unless checkString accepts both. The context is cast to FragmentActivity, so it must be one.
	 * The tag passed on is the name twice followed by S9_1: a name Foo gives Foo::Foo::S9_1.
	 */
	public void searchJumpDo(Context context, SearchResultItemBean bean)
	{

		String temp1 = null;
		String temp2 = null;
		if (bean != null)
		{
			if (bean.getClickType() != null)
			{
				temp1 = bean.getClickType();
			}
			if (bean.getClickUrl() != null)
			{
				temp2 = bean.getClickUrl();
			}
		}
		System.out.println("type:" + temp1 + ",tempUrl" + temp2);
		if (checkString(temp1, temp2))
		{
			Jump mJump = clickType2Jump(temp1, temp2);
			StartNewPage.onNewIntent(mJump, (FragmentActivity) context, bean.getName() + "::" + bean.getName() + "::" + "S9_1");

		}
	}

	/**
	 * Builds a Jump that carries the URL in info and the click type in jump_type; only these two
	 * fields are assigned here.
	 */
	private static Jump clickType2Jump(String type, String url)
	{
		Jump jp = new Jump();
		jp.info = url;
		jp.jump_type = type;
		return jp;
	}

	/**
	 * Returns true only when both strings are non-null and non-empty and URLUtil.isValidUrl
	 * accepts the URL. For example, type jump1 with an http URL passes, while an empty type or a
	 * plain word as the URL fails.
	 */
	private static boolean checkString(String temp1, String url)
	{
		boolean falg = false;

		if (temp1 != null && url != null)
		{
			if (temp1.equals("") || url.equals(""))
			{
				falg = false;
			}
			else
			{
				if (URLUtil.isValidUrl(url))

				{
					falg = true;
				}
				else
				{
					falg = false;
				}
			}
		}

		return falg;
	}

	/**
	 * Must run once for each newly inflated row, before binding, because getView reads its views
	 * through the holder.
	 */
	private void findByIds(ViewHolder vh, View convertView)
	{
		vh.pic = (ImageView) convertView.findViewById(R.id.recommend_pic);
		vh.tiltle = (TextView) convertView.findViewById(R.id.recommend_title);
		vh.description = (TextView) convertView.findViewById(R.id.recommend_text);
		vh.clickBt = (TextView) convertView.findViewById(R.id.recommend_bt);
	}

	/**
	 * Caches one row's child views and is kept in that row's tag.
	 */
	static class ViewHolder
	{
		private ImageView pic;
		private TextView tiltle;
		private TextView description;
		private TextView clickBt;
	}

	public List<SearchResultItemBean> getmList()
	{
		return mList;
	}

	public void setmList(List<SearchResultItemBean> mList)
	{
		this.mList = mList;
	}

	public Context getmContext()
	{
		return mContext;
	}

	public void setmContext(Context mContext)
	{
		this.mContext = mContext;
	}

	public LayoutInflater getmLayoutInflater()
	{
		return mLayoutInflater;
	}

	public void setmLayoutInflater(LayoutInflater mLayoutInflater)
	{
		this.mLayoutInflater = mLayoutInflater;
	}
}

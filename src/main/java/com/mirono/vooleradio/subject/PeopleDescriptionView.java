/*
 * Builds a card describing one person: a caller fills the four string fields through the setters,
 * then getView inflates the layout, sets a fixed title from a string resource, loads the image
 * from the stored URL and fills three text views. Values are read only when getView runs, so
 * setters called afterwards do not change a view already returned. setViewPtr does nothing, so
 * this card takes no pane or title from the caller.
 */
package com.mirono.vooleradio.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

public class PeopleDescriptionView implements ITemplate {

	private String personImgUrl;
	private String anchorName;
	private String personDescription;
	private String production;

	@Override
	public View getView(LayoutInflater inflater, Context context) {
		// Inflating with a null parent returns a detached view for the caller to attach; layout
		// params for the root are not created against any parent.
		View view = inflater.inflate(R.layout.subjectfragment_child2, null);
		TextView personDesctiptionTitle = (TextView) view.findViewById(R.id.title_style1_textView);
		// The title comes from a resource, not from any field, so every card shows the same
		// heading.
		personDesctiptionTitle.setText(context.getString(R.string.subject_text2));
		ImageView imageView = (ImageView) view.findViewById(R.id.child_img);
		TextView textView1 = (TextView) view.findViewById(R.id.subjectchild_text);
		TextView textView2 = (TextView) view.findViewById(R.id.subjectchild_text0);
		TextView textView3 = (TextView) view.findViewById(R.id.subjectchild_text00);
		ImageUtil.display(personImgUrl, imageView);
		SetTextUtil.setText(textView1, anchorName);
		// Unlike the other two text views, production is passed together with a second string
		// resource, whose use is left to SetTextUtil.
		SetTextUtil.setText(textView2, production, context.getString(R.string.anchorchild_text4));
		SetTextUtil.setText(textView3, personDescription);
		return view;
	}

	/**
	 * Left empty: the pane code and title passed in are ignored, since the title is already set in
	 * getView.
	 */
	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
	}

	public String getPersonImgUrl() {
		return personImgUrl;
	}

	public void setPersonImgUrl(String personImgUrl) {
		this.personImgUrl = personImgUrl;
	}

	public String getAnchorName() {
		return anchorName;
	}

	public void setAnchorName(String anchorName) {
		this.anchorName = anchorName;
	}

	public String getPersonDescription() {
		return personDescription;
	}

	public void setPersonDescription(String personDescription) {
		this.personDescription = personDescription;
	}

	public String getProduction() {
		return production;
	}

	public void setProduction(String production) {
		this.production = production;
	}

}

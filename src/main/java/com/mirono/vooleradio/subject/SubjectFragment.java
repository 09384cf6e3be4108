/*
 * Builds a subject detail page: the view is created in a loading state, then a SubjectBean is
 * requested from the fragment's url through HttpLoad under TAG. On a successful reply, the header
 * views are filled and optional sections are appended in order to one LinearLayout: a person
 * description, an audio list, a live list and live items. A null bean, a result code other than
 * "0" or a request error all show a failure view. Clicking that view reruns setPageData with the
 * same view references. onDestroy stops requests made under TAG.
 */
package com.mirono.vooleradio.subject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.template.TemplateBean5;
import com.mirono.vooleradio.template.TemplateBean5subject;
import com.mirono.vooleradio.template.bean.Tab;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;

/**
 * Implements OnClickListener so the production text view can send its clicks to onClick.
 */
public class SubjectFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The fully qualified class name is passed as the request tag to HttpLoad and used again in
	 * onDestroy to stop the same requests.
	 */
	public static final String TAG = SubjectFragment.class.getName();

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The returned root is later handed to setLoadingView, setLoadingSucceed and
		// setLoadingFail, so the base class can switch this one view between states.
		final View view = startLoadingView(R.layout.subjectfragment, inflater, "专题");
		final LinearLayout data_view = (LinearLayout) view.findViewById(R.id.data_view);
		final TextView title = (TextView) view.findViewById(R.id.head_title);
		final ImageView subjectImg = (ImageView) view.findViewById(R.id.subject_img);
		// Its layout params are reused for every appended section, so all sections share its
		// sizing.
		final View subjectLayout1 = (View) view.findViewById(R.id.subject_layout1);

		// The lookup is scoped to subjectLayout1 because the same title id also appears in the
		// inflated live-items section.
		final TextView childText1 = (TextView) subjectLayout1.findViewById(R.id.title_style1_textView);
		childText1.setText(getString(R.string.subject_text));

		final TextView childText1_new = (TextView) view.findViewById(R.id.subject_child1_text1_new);
		final TextView anchorName = (TextView) view.findViewById(R.id.subject_text1);
		final TextView radioName = (TextView) view.findViewById(R.id.subject_text2);
		final TextView attentionNumber = (TextView) view.findViewById(R.id.subject_text3);
		final TextView productionTextView = (TextView) view.findViewById(R.id.subject_text4);
		productionTextView.setOnClickListener(this);

		// the data view also serves as the container the sections are added to
		setPageData(data_view, view, inflater, url, data_view, subjectLayout1, childText1_new, anchorName, radioName, attentionNumber, title, subjectImg);
		return view;
	}

	/**
	 * Every argument is captured by the callback, so LoadingFail can rerun the exact same request
	 * with the same views. When called from onCreateView, data_view and layout are the same
	 * LinearLayout.
	 */
	private void setPageData(final LinearLayout data_view, final View view, final LayoutInflater inflater, final String url, final LinearLayout layout,
			final View subjectLayout1, final TextView childText1_new, final TextView anchorName, final TextView radioName, final TextView attentionNumber,
			final TextView title, final ImageView subjectImg) {
		setLoadingView(view);
		HttpLoad.getInstanace(getActivity()).requestString(null, url, new IntenerBackInterface<SubjectBean>() {

			@Override
			public void nomalBack(SubjectBean Back) {
				{
					if (Back != null) {
						// The equals call is made on the literal, so a null result code does not
						// throw; it takes the LoadingFail branch.
						if ("0".equals(Back.getResultCode())) {
							// Both placeholders are set on ImageUtil before display, so the
							// loading and failure images are both the subject background.
							ImageUtil.setShowImageOnFail(R.drawable.zhuantibg);
							ImageUtil.setShowImageOnLoading(R.drawable.zhuantibg);

							ImageUtil.display(Back.getSubjectImg(), subjectImg);
							SetTextUtil.setText(title, Back.getSubjectName());
							SetTextUtil.setText(anchorName, Back.getAnchorName());
							SetTextUtil.setText(radioName, Back.getRadioName());
							// The follower count is shown after a fixed label prefix.
							SetTextUtil.setText(attentionNumber, Back.getAttentionNumber(), "关注人数:");
							SetTextUtil.setText(childText1_new, Back.getTextDescription());

							// The person section needs a non-empty anchor name, and the literal
							// text "null" is also rejected.
							if (!TextUtils.isEmpty(Back.getAnchorName()) && !Back.getAnchorName().equals("null")) {
								PeopleDescriptionView peopleDescriptionView = new PeopleDescriptionView();
								peopleDescriptionView.setAnchorName(Back.getAnchorName());
								peopleDescriptionView.setPersonImgUrl(Back.getPersonImgUrl());
								peopleDescriptionView.setPersonDescription(Back.getPersonDescription());
								peopleDescriptionView.setProduction(Back.getProduction());
								View view = peopleDescriptionView.getView(inflater, getActivity());
								// Sections are appended in the order of these blocks, so their
								// on-screen order is person, audio, live list, live items.
								layout.addView(view, subjectLayout1.getLayoutParams());
							}

							final TemplateBean5 beanaudio = Back.getTemplateBeanAudio();
							// Only the first content entry's tabs are used, and the size checks
							// keep get(0) from failing on empty lists. For example, content of
							// size 2 with 3 tabs in the first entry yields 3 Content items, and
							// the second entry is ignored.
							if (beanaudio != null && beanaudio.content.size() > 0 && beanaudio.content.get(0).tab.size() > 0) {
								ArrayList<TemplateBean5subject.Content> contents = new ArrayList<TemplateBean5subject.Content>();
								TemplateBean5subject bean5Prefecture = new TemplateBean5subject();
								bean5Prefecture.name = getString(R.string.subject_text3);
								// Each Tab is copied field by field into a subject Content so that
								// TemplateBean5subject can render it.
								for (Tab tab : beanaudio.content.get(0).tab) {
									TemplateBean5subject.Content content = new TemplateBean5subject.Content();
									content.description = tab.getDescription();
									content.id = tab.getId();
									content.imgUrl = tab.getImgUrl();
									content.jump = tab.getJump();
									content.name = tab.getName();
									contents.add(content);
								}
								bean5Prefecture.content = contents;
								beanaudio.title = getString(R.string.subject_text3);

								View view2 = bean5Prefecture.getView(inflater, getActivity());

								layout.addView(view2, subjectLayout1.getLayoutParams());
							}

							final TemplateBean5 beanlive = Back.getTemplateBeanLive();
							// This block does the same conversion as the audio block, using the
							// live template and a different section name.
							if (beanlive != null && beanlive.content.size() > 0 && beanlive.content.get(0).tab.size() > 0) {
								ArrayList<TemplateBean5subject.Content> livescontents = new ArrayList<TemplateBean5subject.Content>();
								TemplateBean5subject bean5Prefecture = new TemplateBean5subject();
								bean5Prefecture.name = getString(R.string.subject_text5);
								for (Tab tab : beanlive.content.get(0).tab) {
									TemplateBean5subject.Content content = new TemplateBean5subject.Content();
									content.description = tab.getDescription();
									content.id = tab.getId();
									content.imgUrl = tab.getImgUrl();
									content.jump = tab.getJump();
									content.name = tab.getName();
									livescontents.add(content);
								}
								bean5Prefecture.content = livescontents;
								beanlive.title = getString(R.string.subject_text5);
								View lvive = bean5Prefecture.getView(inflater, getActivity());
								layout.addView(lvive, subjectLayout1.getLayoutParams());

							}

							// If the list is null or empty, the whole section is skipped,
							// including its header layout.
							if (Back.getLiveBeans() != null && Back.getLiveBeans().size() > 0) {
								LinearLayout view2 = (LinearLayout) inflater.inflate(R.layout.subjectfragment_child3, null);

								LinearLayout subjectChildLayout3 = (LinearLayout) view2.findViewById(R.id.subject_child_layout3);
								TextView childText3 = (TextView) view2.findViewById(R.id.title_style1_textView);
								childText3.setText(getString(R.string.subject_text4));
								for (int i = 0; i < Back.getLiveBeans().size(); i++) {
									RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.subjectfragment_child3_item, null);
									// The tag stores the item's index in the live list, so a row
									// can be mapped back to its bean.
									relativeLayout.setTag(i);
									ImageView child_img = (ImageView) relativeLayout.findViewById(R.id.module_view_style3_item1_imageView);
									ImageUtil.display(Back.getLiveBeans().get(i).getImgUrl(), child_img);
									TextView textView1 = (TextView) relativeLayout.findViewById(R.id.module_view_style3_item1_textView1);
									SetTextUtil.setText(textView1, Back.getLiveBeans().get(i).getName());
									TextView textView2 = (TextView) relativeLayout.findViewById(R.id.module_view_style3_item1_textView2);
									SetTextUtil.setText(textView2, Back.getLiveBeans().get(i).getDescription());

									relativeLayout.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
										}
									});
									// Rows are added to the inner container, and the outer
									// inflated layout is appended to the page once after the loop.
									subjectChildLayout3.addView(relativeLayout);
								}
								layout.addView(view2, subjectLayout1.getLayoutParams());
							}
							// The data view is made visible only after every section has been
							// appended.
							data_view.setVisibility(View.VISIBLE);

							setLoadingSucceed(view);
						} else {
							// A result code other than "0" leads to the same retryable failure
							// state as a null bean.
							LoadingFail(data_view, view, inflater, url, layout, subjectLayout1, childText1_new, anchorName, radioName, attentionNumber, title, subjectImg);
						}
					} else {
						LoadingFail(data_view, view, inflater, url, layout, subjectLayout1, childText1_new, anchorName, radioName, attentionNumber, title, subjectImg);
					}
				}
			}

			@Override
			public void errorBack(String error) {
				// Request errors take the same retry path, and the error text is not shown.
				LoadingFail(data_view, view, inflater, url, layout, subjectLayout1, childText1_new, anchorName, radioName, attentionNumber, title, subjectImg);
			}

		}, TAG, null);
	}

	/**
	 * The failure view's click listener calls setPageData again with identical arguments, so each
	 * retry sets the loading state and issues a new request.
	 */
	private void LoadingFail(final LinearLayout data_view, final View view, final LayoutInflater inflater, final String url, final LinearLayout layout,
			final View subjectLayout1, final TextView childText1_new, final TextView anchorName, final TextView radioName, final TextView attentionNumber,
			final TextView title, final ImageView subjectImg) {
		setLoadingFail(view, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPageData(data_view, view, inflater, url, layout, subjectLayout1, childText1_new, anchorName, radioName, attentionNumber, title, subjectImg);
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This stops requests under the same TAG that setPageData passed to HttpLoad.
		HttpLoad.getInstanace(getActivity()).stop(TAG);
	}

	@Override
	public void onClick(View v) {
		// Every id, including the production text view's, reaches the default branch and returns.
		switch (v.getId()) {
		default:
			return;
		}
	}
}

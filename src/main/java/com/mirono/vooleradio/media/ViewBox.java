/*
 * Keeps references to playback-related views (text views, a seek bar, per-activity play/pause
 * image views and a wheel) in one lazily created shared instance, so other code can fetch them and
 * update them together. Each register method caps its list at one or two entries, replacing old
 * views instead of letting the list grow. Image views are keyed by the class of the activity on
 * top of ActivityStack, and upDatePlayImage drops entries whose activity class has left that
 * stack. The getters return the live collections, not copies.
 */
package com.mirono.vooleradio.media;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.pane.kankan.wheel.widget.WheelView;
import com.mirono.vooleradio.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * UI box
 * 
 * 
 */
public class ViewBox {
	private ArrayList<TextView> simpleTextList;
	private ArrayList<TextView> complexTextList;
	private ArrayList<SeekBar> seekBarList;
	private HashMap<Class<?>, ImageViewBean> imageViewList;
	private ArrayList<TextView> playNameList;
	private ArrayList<TextView> comperNameList;
	/**
	 * Created on the first getInstance call; the constructor is public, so callers that construct
	 * directly get separate lists.
	 */
	private static ViewBox viewBox;
	/**
	 * Static, so every ViewBox instance shares one wheel, unlike the per-instance lists.
	 */
	private static WheelView wheel = null;

	public static ViewBox getInstance() {
		if (viewBox == null) {
			viewBox = new ViewBox();
		}
		return viewBox;
	}

	public ViewBox() {
		setSimpleTextList(new ArrayList<TextView>());
		setComplexTextList(new ArrayList<TextView>());
		setSeekBarList(new ArrayList<SeekBar>());
		setImageViewList(new HashMap<Class<?>, ImageViewBean>());
		setPlayNameList(new ArrayList<TextView>());
		setComperNameList(new ArrayList<TextView>());
	}

	/**
	 * Set the comperer <br/>
	 * save up to 2 controls
	 * 
	 * @param textview
	 */
	public void setEachComperName(TextView textview) {
		// While fewer than two views are held, the new one is appended. At exactly two, the list
		// is emptied first, so the third call leaves only that view.
		if (getComperNameList().size() < 2) {
			Log.e("", "");
		} else if (getComperNameList().size() == 2) {
			getComperNameList().removeAll(getComperNameList());
		}
		getComperNameList().add(textview);
	}

	/**
	 * Set the program name <br/>
	 * 
	 * @param textview
	 */
	public void setEachName(TextView textview) {
		// The first two calls append. Later calls overwrite index 1, so index 0 keeps the first
		// view ever registered. For example, calls with A, B and C leave [A, C].
		if (getPlayNameList().size() < 2) {
			getPlayNameList().add(textview);
		} else {
			getPlayNameList().set(1, textview);
		}
	}

	/**
	 * Shares playNameList and the replace-at-index-1 rule with setEachName, so both methods
	 * compete for the same second slot.
	 */
	public void setOtherName(TextView textview) {
		if (getPlayNameList().size() < 2) {
			getPlayNameList().add(textview);
		} else {
			getPlayNameList().set(1, textview);
		}
	}

	/**
	 * Set up button images <br/>
	 * The image view is stored under the class of the current activity.<br/>
	 * Style:
	 * 1:起始按钮的显示样式<br/>
	 * other：暂停按钮的显示样式<br/>
	 * 
	 * @param stytle
	 */
	public void setPlayImage(int stytle, ImageView imageView) {
		// ActivityStack.theLastActivity() must not be null here. A second call from the same
		// activity class replaces that class's earlier bean.
		Class<?> classz = ActivityStack.getInstance().theLastActivity()
				.getClass();
		ImageViewBean bean = new ImageViewBean();
		bean.setImageView(imageView);
		bean.setStyle(stytle);
		getImageViewList().put(classz, bean);
	}

	public void upDatePlayImage() {
		// Keys are collected first and removed after the loop, because removing from the map while
		// iterating its entry set would break the iterator.
		List<Class<?>> list = new ArrayList<Class<?>>();

		if (getImageViewList().size() != 0) {
			Iterator iter = getImageViewList().entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Class<?> key = (Class<?>) entry.getKey();

				// An entry is kept only while its activity class is still on ActivityStack.
				if (!ActivityStack.getInstance().hasInStack(key)) {
					list.add(key);
				}

			}

			for (int i = 0; i < list.size(); i++) {
				getImageViewList().remove(list.get(i));
			}
		}

	}

	public void setSimple(TextView simpleText) {
		// Same two-slot rule as setEachComperName: a third call clears the list and leaves only
		// the new view.
		if (getSimpleTextList().size() < 2) {
			getSimpleTextList().add(simpleText);
		} else if (getSimpleTextList().size() == 2) {
			getSimpleTextList().removeAll(getSimpleTextList());
			getSimpleTextList().add(simpleText);
		}

	}

	public void setComplexText(TextView btx) {
		if (getComplexTextList().size() < 2) {
			getComplexTextList().add(btx);
		} else {
			getComplexTextList().set(1, btx);
		}
	}

	public void setSeekBar(SeekBar seekBar) {
		// The list never holds more than one seek bar. An empty list gets the bar appended, and a
		// single held bar is swapped out.
		if (getSeekBarList().size() != 1) {
			getSeekBarList().add(seekBar);
		} else {
			getSeekBarList().clear();
			getSeekBarList().add(seekBar);
		}

	}

	public ArrayList<TextView> getSimpleTextList() {
		return simpleTextList;
	}

	private void setSimpleTextList(ArrayList<TextView> csimpleTextList) {
		this.simpleTextList = csimpleTextList;
	}

	public ArrayList<TextView> getComplexTextList() {
		return complexTextList;
	}

	private void setComplexTextList(ArrayList<TextView> mcomplexTextList) {
		this.complexTextList = mcomplexTextList;
	}

	public ArrayList<SeekBar> getSeekBarList() {
		return seekBarList;
	}

	private void setSeekBarList(ArrayList<SeekBar> cseekBarList) {
		this.seekBarList = cseekBarList;
	}

	public HashMap<Class<?>, ImageViewBean> getImageViewList() {
		return imageViewList;
	}

	private void setImageViewList(
			HashMap<Class<?>, ImageViewBean> cimageViewList) {
		this.imageViewList = cimageViewList;
	}

	public ArrayList<TextView> getPlayNameList() {
		return playNameList;
	}

	public void setPlayNameList(ArrayList<TextView> cplayNameList) {
		this.playNameList = cplayNameList;
	}

	public ArrayList<TextView> getComperNameList() {
		return comperNameList;
	}

	public void setComperNameList(ArrayList<TextView> mcomperNameList) {
		this.comperNameList = mcomperNameList;
	}

	/**
	 * Pairs an image view with the style number passed to setPlayImage, for later use when the
	 * play image is updated.
	 */
	class ImageViewBean {
		private int style;
		private ImageView imageView;

		public int getStyle() {
			return style;
		}

		public void setStyle(int style) {
			this.style = style;
		}

		public ImageView getImageView() {
			return imageView;
		}

		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}

	}

	/**
	 * Get the current wheelview
	 * 
	 * @return wheel
	 */
	public WheelView getWheel() {
		return wheel;
	}

	/**
	 * Set the current wheelviews
	 * 
	 * 
	 * @param wheel
	 */
	public void setWheel(WheelView wheel) {
		ViewBox.wheel = wheel;
	}

}

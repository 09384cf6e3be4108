/*
 * Pushes playback state into the views collected in the ViewBox: seek bars, time texts, play-name
 * and compere texts, play-button images and the wheel. Each method re-reads its view list from the
 * box on every call and skips null entries, so views registered after construction are still
 * updated. MediaDateUtil.getDate() supplies the total time, the current program and the schedule
 * used for live names. setSeekBarListener sends drags back to a PlayControlInterface, and
 * initSeekBar must set the bar maximum before buffer progress can be scaled against it.
 */
package com.mirono.vooleradio.media;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.media.interfac.PlayControlInterface;
import com.mirono.vooleradio.media.interfac.ViewControlInterface;
import com.mirono.vooleradio.media.playInfoBean.PlayNowBean;
import com.mirono.vooleradio.media.tool.TimeFormat;
import com.mirono.vooleradio.mediaui.function.TimeClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The Controller to the UI<br/>
 * All functions using by UI
 * 
 * 
 */
public class ViewControlImpl implements ViewControlInterface {
	/**
	 * Fetched once in the constructor; every method works through this shared box.
	 */
	private ViewBox box = null;
	private final static String TAG = "";
	private final static String NO_PLAY = "无播放内容";
	private final static String NO_COMPERE = "";
	private final static String NO_NAME = "未知节目";

	public ViewControlImpl() {
		box = ViewBox.getInstance();
	}

	/**
	 * Set listener to SeekBar<br/>
	 * Each seek bar gets its listener only once; afterwards it is tagged.<br/>
	 * Dragging is forwarded to the given control.
	 * 
	 * @param control
	 *            ------implements interface PlayControlInterface
	 */
	@Override
	public void setSeekBarListener(final PlayControlInterface control) {
		if (box.getSeekBarList().size() != 0) {
			for (int i = 0; i < box.getSeekBarList().size(); i++) {
				if (box.getSeekBarList().get(i) != null) {
					SeekBar seekBar = (SeekBar) box.getSeekBarList().get(i);
					if (!String.valueOf(seekBar.getTag()).equals(TAG)) {

						seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								// Progress and max are both passed so the control can turn the
								// drop point into a media position. The max comes from
								// initSeekBar.
								control.seekTo(seekBar.getProgress(),
										seekBar.getMax());
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {

								control.setSeekTouch();
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								// Only user drags are reported, so programmatic setProgress calls
								// from changeSeekBarCurrent do not echo back into the control.
								if (fromUser == true) {
									control.nofitUiChange(progress,
											MediaDateUtil.getDate()
													.getTotalTime(), fromUser);
								}
							}
						});
					}
					// The tag is written after the check whether or not a listener was attached,
					// marking the bar as handled.
					seekBar.setTag(TAG);
				}
			}
		}
	}

	/**
	 * Set Play Button Image<br/>
	 * Views with style 1 get the first drawable, all others the second.
	 * 
	 * @param drawableStyle1
	 * @param drawableSytle2
	 */
	@Override
	public void setPlayButtonImage(int drawableStyle1, int drawableSytle2) {
		if (box.getImageViewList().size() != 0) {
			// The map key is the owning class and is not used here; only each bean's style decides
			// which drawable it gets.
			Iterator iter = box.getImageViewList().entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Class<?> key = (Class<?>) entry.getKey();
				ViewBox.ImageViewBean bean = (ViewBox.ImageViewBean) entry.getValue();
				if (bean.getStyle() == 1) {
					bean.getImageView().setImageResource(drawableStyle1);
				} else {
					bean.getImageView().setImageResource(drawableSytle2);
				}
			}
		}
	}

	/**
	 * Put the current time, over time displays the text View
	 * 
	 * @param playTime
	 * @param totalTime
	 */
	@Override
	public void setTime2TextView(int playTime, int totalTime) {
		if (box.getSimpleTextList().size() != 0) {
			for (int i = 0; i < box.getSimpleTextList().size(); i++) {
				if (box.getSimpleTextList().get(i) != null) {
					// List order matters: the first simple text shows elapsed time, and every
					// later one shows total time.
					if (i == 0) {

						((TextView) box.getSimpleTextList().get(i))
								.setText(new TimeFormat().formateTime(playTime,
										true));

					} else {
						((TextView) box.getSimpleTextList().get(i))
								.setText(new TimeFormat().formateTime(
										totalTime, true));
					}
				}
			}
		}
	}

	/**
	 * Put the current time and total time text View
	 * 
	 * @param playTime
	 * @param totalTime
	 * 
	 * 
	 */
	@Override
	public void setTotalTime2TextView(int playTime, int totalTime, boolean isLive) {
		if (box.getComplexTextList().size() != 0) {
			for (int i = 0; i < box.getComplexTextList().size(); i++) {
				if (box.getComplexTextList().get(i) != null) {
					// Live streams have no total, so they show elapsed time only. Otherwise
					// formateTime2 renders played and total time together.
					if (isLive) {
						((TextView) box.getComplexTextList().get(i))
								.setText(new TimeFormat()
										.formateTime(playTime));
					} else {
						((TextView) box.getComplexTextList().get(i))
								.setText(new TimeFormat().formateTime2(
										playTime, totalTime));
					}
				}
			}
		}
	}

	/**
	 * Initialize Stat Seek Bar<br/>
	 * 设置最大刻度 <br/>
	 * 
	 * @param total
	 */

	@Override
	public void initSeekBar(int total) {
		if (box.getSeekBarList().size() != 0) {
			for (int i = 0; i < box.getSeekBarList().size(); i++) {
				if (box.getSeekBarList().get(i) != null) {
					((SeekBar) box.getSeekBarList().get(i)).setMax(total);
				}
			}
		}
	}

	@Override
	public void changeSeekBarCurrent(int where) {
		if (box.getSeekBarList().size() != 0) {
			for (int i = 0; i < box.getSeekBarList().size(); i++) {
				if (box.getSeekBarList().get(i) != null) {
					((SeekBar) box.getSeekBarList().get(i)).setProgress(where);
				}
			}
		}
	}

	@Override
	public void changeSeekBarSecondCurrent(int where) {
		if (box.getSeekBarList().size() != 0) {
			for (int i = 0; i < box.getSeekBarList().size(); i++) {
				if (box.getSeekBarList().get(i) != null) {
					// The buffer percent is scaled to the bar's own maximum. For example, 50 with
					// max 240 gives 120, and 50 with max 7 gives 3.5, which the int cast cuts to
					// 3.
					float bufferPercent = where / 100.0f;
					int bufferProgress = (int) (((SeekBar) box.getSeekBarList()
							.get(i)).getMax() * bufferPercent);
					((SeekBar) box.getSeekBarList().get(i))
							.setSecondaryProgress(bufferProgress);
				}
			}
		}
	}

	@Override
	public void setPlayName(String playNow) {
		if (box.getPlayNameList().size() != 0) {
			for (int i = 0; i < box.getPlayNameList().size(); i++) {
				// A null name leaves the previous text in place. Otherwise surrounding whitespace
				// is trimmed before display.
				if (playNow != null) {
					playNow.trim();
					((TextView) box.getPlayNameList().get(i)).setText(playNow
							.trim());
				}
			}
		}
	}

	public void setComperName(String comperName) {
		if (box.getComperNameList().size() != 0) {
			for (int i = 0; i < box.getComperNameList().size(); i++) {
				// The literal "null" and a single space count as missing, which hides the view. A
				// real name is shown after the live_text6 prefix, resolved through the last
				// activity's resources.
				if (comperName != null && !"".equals(comperName)
						&& !"null".equals(comperName) && !" ".equals(comperName)) {
					((TextView) box.getComperNameList().get(i))
							.setVisibility(View.VISIBLE);
					String temp = ActivityStack.getInstance()
							.theLastActivity().getResources()
							.getString(R.string.live_text6);
					((TextView) box.getComperNameList().get(i))
							.setText(temp + comperName.trim());
				} else {
					((TextView) box.getComperNameList().get(i))
							.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void setLivePlayName() {

		// Starts from the info bean's play name, then lets the schedule override it.
		setPlayName(MediaDateUtil.getDate().getInfoBean().getPlayName());
		setComperName(TAG);
		// The service's live name is kept in step with each name shown on screen.
		ControlMediaService service = new ControlMediaService(null);
		service.setLivePlayName(MediaDateUtil.getDate().getInfoBean()
				.getPlayName());
		if (MediaDateUtil.getDate().getPlayNameList() != null) {
			ArrayList<PlayNowBean> list = MediaDateUtil.getDate()
					.getPlayNameList();
			// Every schedule entry whose start and end window getThistime accepts overwrites the
			// name, so when several match the last one wins. When none match, the info-bean name
			// stays.
			for (int i = 0; i < list.size(); i++) {
				String sTime = list.get(i).getStartTime();
				String eTime = list.get(i).getEndTime();
				TimeClass timeClass = new TimeClass();
				if (timeClass.getThistime(sTime, eTime)) {
					setPlayName(list.get(i).getPlayName());
					setComperName(list.get(i).getComperName());
					service.setLivePlayName(list.get(i).getPlayName());
				}
			}
		}

	}

	private void setPlayNameDefult() {
		Context context = ActivityStack.getInstance().theLastActivity()
				.getApplicationContext();

		// When there is no application context, the built-in NO_PLAY text is used instead of the
		// string resource.
		if (context != null) {
			setPlayName(context.getResources().getString(R.string.bottom_title));
		} else {
			setPlayName(NO_PLAY);
		}
	}

	@Override
	public void clean() {
		// Resets both time texts to zero and restores the default play name. The seek bars are
		// left as they are.
		setTime2TextView(0, 0);
		setPlayNameDefult();
	}

	@Override
	public void UpdatePlayState(String type) {
		// type must be non-null. "pre" moves the wheel back one item unless isLast, "next" moves
		// it forward unless isFirst, and any other value does nothing.
		if (type.equals("pre")) {
			if (!MediaDateUtil.getDate().isLast()) {

				if (box != null) {
					if (box.getWheel() != null) {
						int iItem = box.getWheel().getCurrentItem();
						box.getWheel().setCurrentItem(--iItem);
					}
				}
			}
		} else if (type.equals("next")) {
			if (!MediaDateUtil.getDate().isFirst()) {

				if (box != null) {
					if (box.getWheel() != null) {
						int iItem = box.getWheel().getCurrentItem();
						box.getWheel().setCurrentItem(++iItem);
					}
				}
			}
		}
	}

}

/*
 * Bottom player bar that binds its time text, play button and title to a ControlMediaService
 * created with the application context, and forwards button taps to that service. On its first
 * build it loads the first saved play record into the service; setFirstBottom(false) must be
 * called before the view is created to skip this. Tapping the title opens PlayActivity, and the
 * pane button asks the host IActivityView to open the favourites pane. onDestroy detaches the
 * service's context and drops the service and views.
 */
package com.mirono.vooleradio.index.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.media.example.TestClass;
import com.mirono.vooleradio.index.PlayActivity;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.pane.IActivityView;
import com.mirono.vooleradio.playrecord.PlayRecord;

/**
 * 底部fragment
 * 
 * @ClassName: PlayBottomFragment
 * 
 */
public class PlayBottomFragment extends Fragment {
	private ImageView playBt;
	private ImageView bottom_next;
	private ImageView popText;
	private TestClass testCl;
	private ControlMediaService service;
	private TextView playTimeShow;
	private TextView playName;
	private boolean firstBottom = true;

	private IActivityView iView;

	/**
	 * The pane button calls iView without a null check, so this must be set before that button can
	 * be tapped.
	 */
	public void SetIView(IActivityView iAview) {
		this.iView = iAview;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aaa_playbottom_layout, null);
		UpdateModifyLeftPane(inflater, view);
		initChild(view);
		return view;
	}

	private void UpdateModifyLeftPane(LayoutInflater inflater, View view) {
	}

	private void clear() {
		if (service != null) {
			// The context is detached first because the null check needs the service reference,
			// which is cleared just below.
			service.setContext(null);
		}
		popText = null;
		playBt = null;
		bottom_next = null;
		testCl = null;
		service = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clear();
	}

	private void initChild(View view) {

		service = new ControlMediaService(getActivity()
				.getApplicationContext());

		popText = (ImageView) view.findViewById(R.id.bottom_p_bt);
		playTimeShow = (TextView) view.findViewById(R.id.bottom_play_time);
		playBt = (ImageView) view.findViewById(R.id.play_contorl_bt);
		bottom_next = (ImageView) view.findViewById(R.id.next_bt);
		playName = (TextView) view.findViewById(R.id.bottom_play_title);
		service.setVolumeControl(getActivity().getApplicationContext());
		// Only the time text, the play button and the title are passed here; the other slots are
		// null.
		service.setTextViewOrSeekBar(null, null, playTimeShow, null, 1,
				playBt, playName);

		if (isFirstBottom()) {

			PlayRecord record = new PlayRecord(getActivity()
					.getApplicationContext());
			// The record list is read again for each check and again for the fetch. Only its first
			// entry is cast to MediaViewBean and loaded into the service before recordPlay is
			// called.
			if (record.readRecord4() != null
					&& record.readRecord4().size() != 0) {

				MediaViewBean bean = (MediaViewBean) record.readRecord4().get(0);
				service.setDateList(bean, getActivity());

				service.recordPlay();
			}
		}

		playName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayActivity.startPlayActivity(getActivity());

			}
		});

		popText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iView.openfavPane();

			}
		});
		bottom_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				service.nextPlay();

			}
		});
		playBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				service.pausePlay();

			}
		});
	}

	public boolean isFirstBottom() {
		return firstBottom;
	}

	public void setFirstBottom(boolean cfirstBottom) {
		this.firstBottom = cfirstBottom;
	}

}

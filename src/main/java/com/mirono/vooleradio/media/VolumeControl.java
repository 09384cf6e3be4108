/*
 * Keeps a lazily created shared volume controller that changes the music stream and updates at
 * most two volume icons. setContext has to run first: its first call fetches the AudioManager and
 * seeds maxVolume and volumeState from the system, and the other methods rely on that context or
 * that static manager. Raising and lowering move in steps of 2 and then re-read the real stream
 * level, while setVolumeSilence toggles between 0 and the stored level.
 */
package com.mirono.vooleradio.media;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ImageView;

import com.mirono.hlyd.R;

import java.util.ArrayList;

public class VolumeControl {
	private Context context;
	/**
	 * Static so the manager fetched by setContext or initVolumeView is shared. setVolumeSilence
	 * uses it without a null check, so one of those must run first.
	 */
	private static AudioManager audioManager = null;
	private static VolumeControl volumeControl;
	private ArrayList<ImageView> volumeList;
	private int volumeState = 0;
	private int maxVolume = 0;
	private boolean isSilence = false;

	public VolumeControl() {
		setVolumeList(new ArrayList<ImageView>());
	}

	public static VolumeControl getVolumControl() {
		if (volumeControl == null) {
			volumeControl = new VolumeControl();
		}
		return volumeControl;
	}

	public void initVolumeView() {
		if (audioManager == null) {
			audioManager = (AudioManager) getContext().getSystemService(
					Context.AUDIO_SERVICE);
		}
		int temp = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (temp != 0) {
			setImgResOpen();
		} else {
			setImgResSilence();
		}

	}

	/**
	 * Requests lasting focus on the music stream. The listener ignores focus changes, so later
	 * focus loss is not acted on here.
	 */
	public void stopOtherVolume() {
		if (audioManager == null) {
			audioManager = (AudioManager) getContext().getSystemService(
					Context.AUDIO_SERVICE);
		}
		AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
			}
		};
		audioManager.requestAudioFocus(focusChangeListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	public void setImagView2VolumeControl(ImageView imageView) {
		if (imageView != null) {
			// Holds at most two icons. The first two are appended, and later ones replace slot 1.
			// For example, adding A, B, C leaves [A, C].
			if (getVolumeList().size() < 2) {
				getVolumeList().add(imageView);
			} else {
				getVolumeList().set(1, imageView);
			}
		}
	}

	private void setImgResSilence() {
		for (int i = 0; i < getVolumeList().size(); i++) {
			if (getVolumeList().get(i) != null) {
				((ImageView) getVolumeList().get(i))
						.setImageResource(R.drawable.play_layout_ctl_volume1);
			}
		}
	}

	private void setImgResOpen() {
		for (int i = 0; i < getVolumeList().size(); i++) {
			if (getVolumeList().get(i) != null) {
				((ImageView) getVolumeList().get(i))
						.setImageResource(R.drawable.play_layout_ctl_volume1);
			}
		}
	}

	/**
	 * set the silence
	 * 
	 * 
	 */
	public void setVolumeSilence() {
		// Muting writes 0 to the stream but keeps volumeState, so the next call can restore that
		// level. A stored level of 0 makes the call do nothing.
		if (volumeState > 0 && !isSilence) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			setImgResSilence();
			isSilence = true;
		} else if (isSilence && volumeState != 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeState, 0);
			setImgResOpen();
			isSilence = false;
		}
	}

	/**
	 * Set volume size
	 * 
	 * @param upORdown
	 *            true raises the volume, false lowers it
	 * @param isTouch
	 */
	public void setVolumeNormal(boolean upORdown, boolean isTouch) {

		// Re-fetches the manager and maximum on every call, so a context must already be set.
		audioManager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		if (upORdown == false) {
			if (volumeState > 0) {
				// Lowering by 2 from 1 gives -1, which is clamped to 0 and shows the silence icon.
				volumeState = volumeState - 2;
			}
			if (volumeState < 0) {
				volumeState = 0;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					volumeState, 0);
			if (volumeState == 0) {
				setImgResSilence();
				isSilence = true;
			} else {
				setImgResOpen();
				isSilence = false;
			}

		} else {
			if (volumeState < maxVolume) {
				// Raising by 2 with max 15 from 14 gives 16, which is clamped to 15.
				volumeState = volumeState + 2;
			}
			if (volumeState > maxVolume) {
				volumeState = maxVolume;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					volumeState, 0);
			setImgResOpen();
			isSilence = false;

		}
		// Reads back the level the system actually applied, keeping volumeState in step with the
		// device.
		volumeState = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public ArrayList<ImageView> getVolumeList() {
		return volumeList;
	}

	public void setVolumeList(ArrayList<ImageView> mvolumeList) {
		this.volumeList = mvolumeList;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context mcontext) {

		// Only the first context seeds the audio state. Later calls just replace the stored
		// context.
		if (context == null) {
			audioManager = (AudioManager) mcontext
					.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volumeState = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		this.context = mcontext;
	}

	public int getVolumeState() {
		return volumeState;
	}

	public void setVolumeState(int mvolumeState) {
		this.volumeState = mvolumeState;
	}

}

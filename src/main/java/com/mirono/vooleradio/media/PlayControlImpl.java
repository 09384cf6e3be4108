/*
 * Wraps one Android MediaPlayer as an audio playback controller. setPlayUrl resets the player and
 * loads a URL, prepare registers listeners and calls prepareAsync, and the prepared listener sets
 * state 11 and starts playback when asked. The public static playState integer is the shared state
 * that pause, play, stop, the handlers and the phone-call receiver read and write. A
 * GetCurrentHandler ticks each second to push position, total time and title to a ViewControlImpl.
 * When retry is on, ErrorHandler sets the data source again and re-prepares three seconds after an
 * error.
 */
package com.mirono.vooleradio.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.media.interfac.PlayControlInterface;
import com.mirono.vooleradio.media.interfac.ViewControlInterface;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.util.Log;

import java.io.IOException;

public class PlayControlImpl implements PlayControlInterface {
    private ViewControlInterface controlImpl;
    /**
     * When true, onError resets the player and schedules a re-prepare after 3000 ms; when false,
     * onError stops and sets PausebError so the next pause() reloads mPlayUrl.
     */
    private boolean bRetry = true;
    
    /**
     * Pending position in milliseconds; 0 means no seek. play() seeks to it after start() and then
     * clears it.
     */
    private int seekTo = 0;
    
    /**
     * Last position passed to nofitUiChange; endTimeStatistic reports it together with the URL.
     */
    private int sPos = 0;
    
    /**
     * Latest buffering percent; cleared to 0 on a new URL and on completion.
     */
    private int playBuffer = 0;
    
    /**
     * Created lazily by onError; closeErrorTry cancels its pending message, so any user action
     * drops a scheduled retry.
     */
    private ErrorHandler errHandler = null;
    /**
     * While false, progress ticks skip reading the live position; stop and setSeekTouch clear it,
     * onPrepared and seekTo set it.
     */
    private boolean handlerFlag = true;
	@Override
	public void createPlayService() {
		
		// Reuses an existing player and creates one only when the field is null.
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		System.out.println("mediaPlayer:"+mediaPlayer);
	}
	
	/**
     * 播放状态
     * 1 准备中
     * 2 播放
     * 3 暂停
     * 4 停止
     * 5 已释放
     * 11 准备完毕
     */
    public static  int playState = 0;
    /**
     * For live streams the handler shows elapsed liveTime instead of duration and position.
     */
    private boolean isLiveFlag = false;
    private boolean hasInitSeek = false;
	private int total = 0;
	private int playPosition = 0;
	/**
	 * Grows by 1000 per tick while a live stream plays; prepare, stop and onPrepared reset it.
	 */
	private int liveTime = 0;
	/**
	 * Whether onPrepared calls play() automatically.
	 */
	private boolean preparePlay = true;
	/**
	 * URL after the HD_ rewrite; the error retry and the PausebError reload reuse it.
	 */
	public String mPlayUrl = "";
	@Override
	public void setPlayUrl(String url,boolean isLiveFlag) {
	
		try {
    		// stop() resets the player when it was preparing, prepared, playing or paused, so
    		// setDataSource meets an idle player.
    		stop();
			this.isLiveFlag = isLiveFlag;
			if (mediaPlayer != null) {
				System.out.println("url:old:"+url);
				// Sound setting 1 always strips "HD_"; setting 2 strips it only without connected
				// Wi-Fi. Example: "x/HD_a.mp3" on mobile data with setting 2 becomes "x/a.mp3".
				// replace removes every occurrence.
				if(url.indexOf("HD_")!=-1){
					if(MediaDateUtil.getDate().getiSoundSetState()==1){
						url = url.replace("HD_", "");
					}else if(MediaDateUtil.getDate().getiSoundSetState()==2){
						if(!isWiFiActive()){
							url = url.replace("HD_", "");
						}
					}
				}
				System.out.println("url:new:"+url);
				mPlayUrl = url;
				mediaPlayer.setDataSource(url);
				playState = 1;
	        	playBuffer = 0;
			}
		} catch (IllegalArgumentException e) {
			playError();
		} catch (SecurityException e) {
			playError();
		} catch (IllegalStateException e) {
			playError();
		} catch (IOException e) {
			playError();
		}
	}

	@Override
	public void prepare(boolean bPlay) {
		closeErrorTry();
		setLoadingName();
		preparePlay = bPlay;
		playState = 1;
		liveTime = 0;
		// Drops pending ticks of the previous handler; the new one gets its first message from
		// onPrepared.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = new GetCurrentHandler();
		if (mediaPlayer != null) {
			mediaPlayer
					.setOnCompletionListener(new PlayCompletionListener());
			mediaPlayer.setOnPreparedListener(new PlayPreparedListener());
			mediaPlayer
					.setOnBufferingUpdateListener(new PlayBufferListener());
			mediaPlayer.setOnErrorListener(new PlayErroeListener());
			// Stores the pending seek as the play time before preparation starts.
			MediaDateUtil.getDate().getInfoBean().setPlayTime(String.valueOf(seekTo));
			// Stays true until onPrepared; play() checks it before starting the progress task.
			preparing = true;
			try {
				// prepareAsync returns at once; an IllegalStateException is only logged and
				// playState stays 1.
				mediaPlayer.prepareAsync();
			} catch (IllegalStateException e) {
				Log.e("mediaPlayer Async", "Async error");
			}
		}
	}
	
	/**
	 * Set when an error occurs with retry off; pause() then reloads the URL instead of toggling.
	 */
	boolean PausebError = false;
	@Override
	public void pause() {
		System.out.println("st:pause");
		closeErrorTry();
		controlImpl = new ViewControlImpl();
	
		if (mediaPlayer != null) {
			
			// Reload path: reset the player, set mPlayUrl again and prepare with autoplay.
			if(PausebError){
				if(mediaPlayer!=null){
					mediaPlayer.stop();
					mediaPlayer.reset();
					if(mediaPlayer == null){
						createPlayService();
					}
					try {
						mediaPlayer.setDataSource(mPlayUrl);
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (SecurityException e1) {
						e1.printStackTrace();
					} catch (IllegalStateException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					playState = 1;
					prepare(true);
				}
				PausebError = false;
			}else{
				// pause() toggles: states 3 and 4 resume, state 2 pauses, state 11 starts, and
				// states 0 and 1 are ignored.
				if (playState == 3 || playState == 4) {
					// 播放
					mediaPlayer.start();
					playState = 2;
					controlImpl.setPlayButtonImage(
							R.drawable.bottom_pause_bt,
							R.drawable.playpause);
		            startTimeStatistic();
				} else if (playState == 0 || playState == 1
						|| playState == 11) {
					if (playState == 11) {
						play();
					}
					Log.v("PlayControlImpl", "playState " + playState);
				} else if (playState == 2 || mediaPlayer.isPlaying()) {
					playState = 3;
					mediaPlayer.pause();
					controlImpl.setPlayButtonImage(
							R.drawable.bottom_play_bt, R.drawable.playplay);
		            endTimeStatistic();
				}
			}
		}
		System.out.println("st:"+"playState:pause:"+playState);
	}
	public boolean preparing = false;
	@Override
	public void play() {
		closeErrorTry();
		if (mediaPlayer != null) {
			
			// The progress task starts only when the player is neither preparing nor playing;
			// removeCallbacks first keeps a single chain running.
			if (!preparing && !mediaPlayer.isPlaying() ) {
				mHandler.removeCallbacks(mUpdateTimeTask);
				mHandler.postDelayed(mUpdateTimeTask, TIME_FLUSH);
			}
			
			playState = 2;
			hasInitSeek = false;
			mediaPlayer.start();
			// The seek runs after start(), so playback begins at seekTo.
			if (seekTo != 0)
				mediaPlayer.seekTo(seekTo);
			System.out.println("seekTo:" + seekTo);
			VolumeControl.getVolumControl().stopOtherVolume();
			controlImpl = new ViewControlImpl();
			controlImpl.setPlayButtonImage(R.drawable.bottom_pause_bt,
					R.drawable.playpause);
			System.out.println("seek11:" + seekTo);
			// Cleared so a later play() does not seek again.
			seekTo = 0;
            startTimeStatistic();
		}
	}
	
	/**
	 * stop() clears it and each playing tick sets it; onCompletion advances to the next item only
	 * while it is true.
	 */
	private boolean  completionNext = true;
	@Override
	public void stop() {
		closeErrorTry();
		liveTime = 0;
		playPosition = 0;
		completionNext = false;
		handlerFlag = false;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		controlImpl = new ViewControlImpl();
		controlImpl
				.setPlayButtonImage(R.drawable.bottom_play_bt, R.drawable.playplay);
		controlImpl.initSeekBar(0);
		controlImpl.setTime2TextView(0, 0);
		controlImpl.setTotalTime2TextView(0, 0,isLiveFlag);
		// Player stop and reset run only from an active state, and statistics end only when a
		// player exists.
		if (playState == 3 || playState == 2 || playState == 1
				|| playState == 11
				|| (mediaPlayer != null && mediaPlayer.isPlaying())) {
			playState = 4;
			if (playState == 2) {
				if (mediaPlayer != null)
					mediaPlayer.pause();
			}
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.reset();
				endTimeStatistic();
			}
		}
    	System.out.println("st:"+"playState:stop:"+playState);
	}
	
	/**
	 * Every control method calls this first, so a user action cancels a pending three-second
	 * retry.
	 */
	private void closeErrorTry(){
		if(errHandler!=null){
			errHandler.removeCallbacksAndMessages(null);
		}
		errHandler = null;
	}
	
	@Override
	public void destory() {
		closeErrorTry();
		if(mediaPlayer!=null&&playState!=4){
			if(mediaPlayer != null){
				mediaPlayer.stop();
			}
            endTimeStatistic();
        }
		playState = 5;
		if(mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
	}

	@Override
	public void playError() {
		Log.d("mediaplay", "error");
	}

	private MediaPlayer mediaPlayer;

	private GetCurrentHandler handler ;


	/**
	 * 通过Handler来实时获取当前播放的进度
	 * 
	 * */
	class GetCurrentHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer != null) {
				// Live data is read while playing with handlerFlag set, and the UI is also
				// refreshed while paused.
				if((handlerFlag&&playState == 2&&mediaPlayer.isPlaying())||playState == 3){
					if(handlerFlag&&playState == 2&&mediaPlayer.isPlaying()){
						completionNext = true;
					}
					if (!isLiveFlag) {
						total = mediaPlayer.getDuration();
						playPosition = mediaPlayer.getCurrentPosition();
						setTotalTime(total);

						initSeek(total);
						nofitUiChange(playPosition, total,false);

					} else {
						// A live stream counts time only when not paused; five playing ticks show
						// 5000 ms.
						if (playState != 3) {
							liveTime += 1000;
							nofitUiChange(liveTime, 0,false);
						}
					}
					 nofitUiChangeName();
				}else{
					initSeek(MediaDateUtil.getDate().getTotalTime());
					if(isLiveFlag)seekTo = 0;
					nofitUiChange(seekTo, MediaDateUtil.getDate().getTotalTime(),true);
					nofitUiChangeName();
				}
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	/**
	 * Scans every network reported by the service for type name "WIFI" that is connected. Returns
	 * false when the service or the list is absent.
	 */
	public static boolean isWiFiActive() {
		Context context = ActivityStack.getInstance().theLastActivity().getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
					return true;
				}
			}
		}
		}
		return false;
	}
	@Override
	public void nextPlay(MediaDateUtil md) {
		if(md!=null&&md.getiAD()!=1){//广告不支持上一首下一首
			md.playNext();
			seekTo = 0;
			setPlayUrl(md.getPlayUrl(), md.playIsLive());
			controlImpl.UpdatePlayState("next");
			prepare(true);
		}
	}

	@Override
	public void prePlay(MediaDateUtil md) {
		if(md!=null&&md.getiAD()!=1){
			md.playPre();
			seekTo = 0;
			setPlayUrl(md.getPlayUrl(), md.playIsLive());
			controlImpl.UpdatePlayState("pre");
			prepare(true);
		}
	}

	@Override
	public void nofitUiChange(int playPosition, int total,boolean status) {
		// Records the position for endTimeStatistic and for the info bean's play time.
		sPos = playPosition;
		if(MediaDateUtil.getDate().getInfoBean()!=null)MediaDateUtil.getDate().getInfoBean().setPlayTime(String.valueOf(playPosition));
		controlImpl = new ViewControlImpl();
		controlImpl.setTime2TextView(playPosition, total);
		controlImpl.setTotalTime2TextView(playPosition, total,isLiveFlag);
	
		controlImpl.changeSeekBarCurrent(playPosition);
	}

	private void setLoadingName() {
		controlImpl = new ViewControlImpl();
		    controlImpl.setPlayName("音频加载中...");
		 
	}
	private void nofitUiChangeName() {
		controlImpl = new ViewControlImpl();
		if (isLiveFlag) {

			Time nowTime = new Time();
			nowTime.setToNow();
			controlImpl.setLivePlayName();

		} else {
			if(MediaDateUtil.getDate().getInfoBean()!=null)
				controlImpl.setPlayName(MediaDateUtil.getDate().getInfoBean().getPlayName());
			
		}
	}

	/**
	 * Registers this object as the seek bar listener, so dragging calls setSeekTouch and seekTo.
	 */
	private void initSeek(int total) {
		controlImpl = new ViewControlImpl();
		controlImpl.initSeekBar(total);
		controlImpl.setSeekBarListener(this);
		hasInitSeek = true;
	}

	@Override
	public BroadcastReceiver getRec() {
		return new PhoneStatRec();
	}

	@Override
	public void upDateView() {
		controlImpl = new ViewControlImpl();
		if (playState != 2){
			controlImpl.setPlayButtonImage(
					R.drawable.bottom_play_bt,
					R.drawable.playplay);
		}
		else{
			controlImpl.setPlayButtonImage(
					R.drawable.bottom_pause_bt,
					R.drawable.playpause);
		}
	
	}

	@Override
	public void setTotalTime(int ctotal) {
		if(ActivityStack.getInstance().theLastActivity() == null) return;
		   MediaDateUtil.getDate().setTotalTime(ctotal);
		   Context context = ActivityStack.getInstance().theLastActivity().getApplicationContext();
		   ControlMediaService cmc = new ControlMediaService(context);
		   cmc.upDateMediaBean();
	}

	@Override
	public void seekTo(int seekTo,int total) {
		this.seekTo = seekTo;
		play();
		handlerFlag = true;
		handler.sendEmptyMessage(0);
	}
	@Override
	public void setSeek(int seekTo) {
		this.seekTo = seekTo;
	}
	@Override
	public void setSeekTouch() {
		if(playState != 3)pause();
		handlerFlag = false;
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	public void setSeekTouchOver() {
		
	}
	
	/**
	 * Example: while playing, a ringing call pauses playback (state 3) and sets rePlayFlag. On
	 * IDLE, pause() sees state 3 and resumes it. A user pause before the call leaves the flag
	 * false, so playback stays paused.
	 */
	public class PhoneStatRec extends BroadcastReceiver {
		private TelephonyManager mTelManager;
		private boolean rePlayFlag = false;
		@Override
		public void onReceive(Context context, Intent intent) {
			mTelManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			switch (mTelManager.getCallState()) {

			// 响铃状态：有来电，并且不处在接听状态
			case TelephonyManager.CALL_STATE_RINGING:
				if (playState == 2) {
					rePlayFlag = true;
					pause();
				}

				break;
			// 通话状态：挂机后电话处于空闲状态
			case TelephonyManager.CALL_STATE_IDLE:
				if (playState == 3 && rePlayFlag) {
					rePlayFlag = false;
					pause();
				}
				break;
			// 通话状态：电话处于脱机状态
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (playState == 2) {
					rePlayFlag = true;
					pause();
				}
				break;
			}

		}
	}

    /**
     * Forwards the percent to mPlayerEngineListener; the default listener turns it into secondary
     * seek bar progress.
     */
    class PlayBufferListener implements MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        	playBuffer=percent;
        	if(mPlayerEngineListener != null){
        		mPlayerEngineListener.onTrackBuffering(percent);
        	}
        }
    }
	class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			playBuffer = 0;
			System.out.println("seek12:"+seekTo);
			seekTo = 0;
			// Advances unless stop() cleared completionNext or the item is last; at the end of an
			// ad the state interface gets playOff.
			if(completionNext&&!MediaDateUtil.getDate().isLast()){
				nextPlay(MediaDateUtil.getDate());
			} else {
				if(MediaDateUtil.getDate().getiAD() == 1){
					if (ControlMediaService.getStateInterface() != null)
						ControlMediaService.getStateInterface().playOff();
				}
			}
		}
	}

	// 播放错误监听
	class PlayErroeListener implements MediaPlayer.OnErrorListener {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
            // Retry path: stop and reset each sit in their own try, so a failure in one still runs
            // the other. Returning true marks the error handled, and MediaPlayer then skips
            // OnCompletion.
            PlayErrorControl.getInstance().cacthError(what);
            PlayErrorControl.getInstance().cacthErrorType(extra);
			if (bRetry) {
				System.out.println("st:"+"error:"+"1,playState=" + playState
						+ ","+mediaPlayer.isPlaying()+",what:" + what + "extra:" + extra);
                        if (mediaPlayer != null) {
					try {
						mediaPlayer.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
                            try {
                                mediaPlayer.reset();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
						}
                        if (errHandler == null) {
					errHandler = new ErrorHandler();
                        }
                        // 3秒后重新设置数据源并准备播放
                        errHandler.removeCallbacksAndMessages(null);
                        errHandler.sendEmptyMessageDelayed(0, 3000);
                        return true;
			} else {
			    // Returning false makes MediaPlayer call OnCompletion; stop() has already cleared
			    // completionNext, so no next item starts.
			    stop();
				PausebError = true;
			}

			return false;
		}
	}

	/**
	 * Recreates the player if needed, sets mPlayUrl again and prepares with autoplay; prepare()
	 * then clears errHandler.
	 */
	class ErrorHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			System.out.println("st:"+"2:bError:");
			if (mediaPlayer == null) {
				createPlayService();
			}
			try {
				mediaPlayer.setDataSource(mPlayUrl);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			playState = 1;
			prepare(true);
		}

	}

	// 准备完成监听
	class PlayPreparedListener implements MediaPlayer.OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			preparing = false;
			Activity lastActivity = ActivityStack.getInstance().theLastActivity();
			Context context = lastActivity != null ? lastActivity.getApplicationContext() : null;
			// State 11 marks prepared. Ticks restart, and non-live items size the seek bar from
			// the duration.
			playState = 11;
            handlerFlag = true;
            if(handler!=null){
                handler.sendEmptyMessage(0);
            }
			liveTime = 0;
			if (!isLiveFlag) {
				total = mp.getDuration();
				initSeek(total);
			}
			// 准备完毕后是否自动播放
			if (preparePlay) {
				play();
			}
			// When play() ran just before, it already seeked and cleared seekTo. This branch
			// therefore acts only when preparePlay is false.
			if (seekTo != 0) {
				mediaPlayer.seekTo(seekTo);
			}
			// Writes the play record only with a foreground activity, then reports playOn.
			if (context != null) {
				ControlMediaService cmc = new ControlMediaService(context);
				cmc.write2PlayRecord();
			}
			if (ControlMediaService.getStateInterface() != null) {
				ControlMediaService.getStateInterface().playOn();
			}

		}
	}


	@Override
	public void setRetry(boolean bFlag) {
		bRetry = bFlag;
		System.out.println("st:"+"retry:"+bRetry);
	}

	@Override
	public boolean isplay() {
		// Needs a live player; after destory() the field is null.
		return mediaPlayer.isPlaying();
	}
    /**
     * The statistics key is "id-playType" of the current info bean; does nothing without a bean or
     * an activity.
     */
    public void startTimeStatistic(){
        if(MediaDateUtil.getDate().getInfoBean() == null)
            return;
        final Activity mActivity = ActivityStack.getInstance().theLastActivity();
        if(mActivity == null)
            return;
        StatisticsDataUtil.setPlayStart(mActivity, MediaDateUtil.getDate().getInfoBean().getId() + "-" + MediaDateUtil.getDate().getInfoBean().getPlayType());
    }
    
    public void endTimeStatistic(){
        if(MediaDateUtil.getDate().getInfoBean() == null)
            return;
        final Activity mActivity = ActivityStack.getInstance().theLastActivity();
        if(mActivity == null)
            return;
        StatisticsDataUtil.setPlayEnd(mActivity, MediaDateUtil.getDate().getInfoBean().getId() + "-" + MediaDateUtil.getDate().getInfoBean().getPlayType());
        // Also records the URL and the last position shown.
        StatisticsDataUtil.setTmpC(mActivity,  mPlayUrl, sPos + "");
    }

	/**
	 * Replaces the default listener; null stops buffering forwarding and keeps the progress task
	 * from rescheduling.
	 */
	public void setListener(PlayerEngineListener playerEngineListener) {
		mPlayerEngineListener = playerEngineListener;
	}
	
	private static final int TIME_FLUSH = 1000;

	/**
	 * Only onTrackBuffering acts; it moves the secondary seek bar progress.
	 */
	private PlayerEngineListener mPlayerEngineListener = new PlayerEngineListener() {

		@Override
		public boolean onTrackStart() {
			return false;
		}

		@Override
		public void onTrackChanged() {

		}

		@Override
		public void onTrackProgress(int progress) {

		}

		@Override
		public void onTrackBuffering(int percentage) {
			if(controlImpl != null){
				controlImpl.changeSeekBarSecondCurrent(percentage);
			}
		}

		@Override
		public void onTrackStop() {

		}

		@Override
		public void onTrackPause() {

		}

		@Override
		public void onTrackStreamError() {

		}
	};
	
	
	/**
	 * Each second it stores the current position as the start time and reports whole seconds, e.g.
	 * 65432 ms gives 65. It repeats only while a listener is set.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			try {
				if (mPlayerEngineListener != null) {
					if(mediaPlayer != null){
						int mCurrentProgressPosition = mediaPlayer
								.getCurrentPosition();
						MediaDateUtil.getDate().setStartTime(mCurrentProgressPosition);
						mPlayerEngineListener.onTrackProgress(mCurrentProgressPosition
								/ 1000);
	
					}
					mHandler.postDelayed(this, TIME_FLUSH);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
    /**
     * Created with the object, so it posts to the Looper of the constructing thread.
     */
    private Handler mHandler = new Handler();

}

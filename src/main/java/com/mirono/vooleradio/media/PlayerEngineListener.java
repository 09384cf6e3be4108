/*
 * Callbacks a player engine reports: stream errors, buffering percent, pause, stop, start,
 * progress and track changes.
 */
package com.mirono.vooleradio.media;

public interface PlayerEngineListener {
	public void onTrackStreamError();
	
	public void onTrackBuffering(int percent);
	
	public void onTrackPause();
	
	public void onTrackStop();
	
	public boolean onTrackStart();
	
	public void onTrackProgress(int current);
	
	public void onTrackChanged();
	
}

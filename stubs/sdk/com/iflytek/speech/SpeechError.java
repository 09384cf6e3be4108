/*
 * Stand-in for the iFlytek MSC SDK (com.iflytek.speech.SpeechError), which no registry serves.
 * The error a recognition ends with; search/VoiceSeach only receives it.
 */
package com.iflytek.speech;

public class SpeechError {

	private final int errorCode;
	private final String errorDesc;

	public SpeechError(int errorCode, String errorDesc) {
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
	}
}

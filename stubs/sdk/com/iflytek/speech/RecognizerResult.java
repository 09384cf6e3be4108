/*
 * Stand-in for the iFlytek MSC SDK (com.iflytek.speech.RecognizerResult), which no registry serves.
 * Only the member search/VoiceSeach uses: one piece of recognised text.
 */
package com.iflytek.speech;

public class RecognizerResult {

	public String text;
}

/*
 * Stand-in for the iFlytek MSC SDK (com.iflytek.ui.RecognizerDialogListener), which no registry serves.
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {

	public void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	public void onEnd(SpeechError error);
}

/*
 * Stand-in for the iFlytek MSC SDK (com.iflytek.ui.RecognizerDialog), which no registry serves.
 * The speech service is not rebuilt: the dialog hears nothing and, as the SDK does when no speech
 * comes, ends through the listener with onEnd(SpeechError "no speech") and no results.
 * A test may set the text the recognizer returns with setResultText(text): then show() delivers
 * onResults([text], true) and onEnd(null), as the SDK does for recognised speech.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {

	/** The SDK's error code for "no speech". */
	private static final int ERROR_NO_SPPECH = 20007;

	private static String resultText = null;

	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
		super(context);
	}

	/** The text the next recognitions return; null (the default) means nothing is heard. */
	public static void setResultText(String text) {
		resultText = text;
	}

	/** Engine and grammar of the remote recognizer, which is not rebuilt here. */
	public void setEngine(String engine, String params, String grammar) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		final String text = resultText;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				dismiss();
				if (listener == null) {
					return;
				}
				if (text != null) {
					RecognizerResult result = new RecognizerResult();
					result.text = text;
					ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
					results.add(result);
					listener.onResults(results, true);
					listener.onEnd(null);
				} else {
					listener.onEnd(new SpeechError(ERROR_NO_SPPECH, "您好像没有说话哦"));
				}
			}
		});
	}
}

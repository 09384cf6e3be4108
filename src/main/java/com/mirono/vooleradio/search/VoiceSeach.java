/*
 * Wraps an iFlytek RecognizerDialog so that spoken input ends up as text in the given EditText.
 * speechSounds must be called before the dialog sends any results, because it creates the buffer
 * that onResults appends to; onEnd then copies the buffer into the field.
 */
package com.mirono.vooleradio.search;

import android.app.Activity;
import android.widget.EditText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

public class VoiceSeach {

	private RecognizerDialog dialog;
	private EditText content;
	private static final String APPID = "appid=YOUR_APP_ID";
	private StringBuilder string ;
	public VoiceSeach(Activity activity,EditText mContent) {
		content = mContent;
		dialog =new RecognizerDialog(activity, APPID);
		dialog.setEngine("sms", null, null);
		dialog.setListener(new RecognizerDialogListener() {
			
			@Override
			public void onResults(ArrayList<RecognizerResult> values, boolean isLast) {
				StringBuilder sb = new StringBuilder();
				for(RecognizerResult item:values){
					sb.append(item.text);
				}
				// Each callback adds its batch, so results from several calls build up until
				// onEnd.
				string.append(sb);
				
			}
			
			@Override
			public void onEnd(SpeechError error) {
				// drop the trailing character of the recognized text
				if(string.length()!=0){
					// For example, a buffer of "hello。" gives "hello". This also runs when error
					// is set.
					content.setText(string.substring(0, string.length()-1));
				}

			}
		});
	}
	
	public void speechSounds(){
		// A new buffer for each session keeps text from an earlier session out.
		string = new StringBuilder();
		if(content!=null){
			content.setText("");
		}
		dialog.show();
	}
	
	
	
}

/*
 * Builds a styled confirmation dialog from an inflated layout, shows it at once and returns the
 * Dialog, so the caller can dismiss it; neither overload dismisses it when a button is tapped.
 */
package com.mirono.vooleradio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mirono.hlyd.R;

/**
 * dialog
 * 
 * @ClassName: InitDialog
 * 
 */
public class InitDialog {

	/**
	 * Two-button form: the confirm and cancel listeners are attached to their views in the dialog
	 * layout.
	 */
	public Dialog showDialog(Context mContext, String showText,
			String btnText, View.OnClickListener confirm, View.OnClickListener cancel) {
		View view = LayoutInflater.from(mContext.getApplicationContext())
				.inflate(R.layout.dialog, null);
		TextView config = (TextView) view.findViewById(R.id.confirm);
		config.setOnClickListener(confirm);
		config.setText(btnText);
		TextView textView = (TextView) view.findViewById(R.id.dialog_text);
		textView.setText(showText);
		view.findViewById(R.id.cancel).setOnClickListener(cancel);
		final Dialog pd = new Dialog(mContext, R.style.userlogin);
		pd.setContentView(view);
		pd.show();
		return pd;
	}

	public Dialog showDialog(Context mContext, String showText,
			String btnText, View.OnClickListener confirm) {
		View view = LayoutInflater.from(mContext.getApplicationContext())
				.inflate(R.layout.dialog2, null);
		TextView config = (TextView) view.findViewById(R.id.confirm);
		config.setOnClickListener(confirm);
		config.setText(btnText);
		TextView textView = (TextView) view.findViewById(R.id.dialog_text);
		textView.setText(showText);
		final Dialog pd = new Dialog(mContext, R.style.userlogin);
		// The one-button form uses dialog2, wires no cancel view and cannot be cancelled with the
		// back key.
		pd.setCancelable(false);
		pd.setContentView(view);
		pd.show();
		return pd;
	}

}

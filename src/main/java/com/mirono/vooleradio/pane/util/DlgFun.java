/*
 * Declares a two-method callback: Cancel for backing out, Do for going ahead.
 */
package com.mirono.vooleradio.pane.util;

public interface DlgFun {
	public void Cancel();
	
	public void Do();
}

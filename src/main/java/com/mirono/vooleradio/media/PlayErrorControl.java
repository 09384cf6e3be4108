/*
 * Provides one lazily created shared instance that callers fetch through getInstance and hand
 * integer error types to.
 */
package com.mirono.vooleradio.media;

public class PlayErrorControl {

	private static PlayErrorControl errorControl;
	
	public static PlayErrorControl getInstance(){
		// The first call creates the instance, and every later call returns that same object.
		if(errorControl == null)
			errorControl = new PlayErrorControl();
		return errorControl;
	}

	public void cacthError(int errorType){
		
	}

	public void cacthErrorType(int errorType){
		
	}
}

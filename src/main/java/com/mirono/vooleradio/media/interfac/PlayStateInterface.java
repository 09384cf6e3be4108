/*
 * Callback contract with two no-argument methods, playOn and playOff, neither returning anything.
 */
package com.mirono.vooleradio.media.interfac;

public interface PlayStateInterface {
	public void playOff();

	public void playOn();
}

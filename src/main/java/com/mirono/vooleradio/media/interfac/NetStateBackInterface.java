/*
 * Single-method callback contract; implementers supply the action run through noNetDo().
 */
package com.mirono.vooleradio.media.interfac;

public interface NetStateBackInterface {
	public void noNetDo();
}

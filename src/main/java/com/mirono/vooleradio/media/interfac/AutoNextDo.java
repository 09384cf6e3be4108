/*
 * Single-method callback contract; implementers put their action in doing().
 */
package com.mirono.vooleradio.media.interfac;

public interface AutoNextDo {
	public void doing();
}

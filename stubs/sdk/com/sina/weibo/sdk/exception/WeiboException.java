/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.exception.WeiboException), which no registry serves.
 * The error a Weibo authorisation can end with.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}

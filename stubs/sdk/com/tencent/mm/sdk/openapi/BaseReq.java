/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.BaseReq), which no registry serves.
 * A request to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}

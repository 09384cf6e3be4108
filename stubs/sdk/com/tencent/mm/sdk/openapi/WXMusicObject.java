/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXMusicObject), which no registry serves.
 * A piece of music to share.
 */
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {

	public String musicUrl;
	public String musicDataUrl;
}

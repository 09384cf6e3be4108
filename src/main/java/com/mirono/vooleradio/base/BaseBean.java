package com.mirono.vooleradio.base;

import java.io.Serializable;

/**
 * 服务器返回的公共结构：ResultCode、Message、VersionCode
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ResultCode;
	private String Message;
	private String VersionCode;

	public String getResultCode() {
		return ResultCode;
	}

	public void setResultCode(String resultCode) {
		ResultCode = resultCode;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}
}

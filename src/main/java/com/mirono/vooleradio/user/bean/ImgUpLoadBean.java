package com.mirono.vooleradio.user.bean;

/**
 * 上传头像的请求体：用户id、头像图片(Base64)
 */
public class ImgUpLoadBean {
	private String id;
	private String file_byte;

	public void setId(String id) {
		this.id = id;
	}

	public void setFile_byte(String file_byte) {
		this.file_byte = file_byte;
	}
}

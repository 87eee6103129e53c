package com.bralevo.shop.mobile.teacher.model;

import java.io.Serializable;

/**
 * 教师主页相册的一张照片（相对路径）
 */
public class SixItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

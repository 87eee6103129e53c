package com.bralevo.shop.mobile.teacher.model;

/**
 * 微店资料：相册的一张照片（相对路径）
 */
public class MicroTeacherBean {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

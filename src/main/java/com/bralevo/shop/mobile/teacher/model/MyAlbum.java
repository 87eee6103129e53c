package com.bralevo.shop.mobile.teacher.model;

/**
 * 相册照片
 */
public class MyAlbum {
	private String id;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

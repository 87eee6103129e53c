package com.bralevo.shop.mobile.teacher.model;

/**
 * 教师id
 */
public class Id {
	private String id;

	public Id(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}

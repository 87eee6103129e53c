package com.bralevo.shop.mobile.teacher.model;

/**
 * 授课时段的一格："0" 空闲，"1" 授课
 */
public class DrivingTime {
	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}

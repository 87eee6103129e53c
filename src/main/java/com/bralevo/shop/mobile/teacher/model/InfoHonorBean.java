package com.bralevo.shop.mobile.teacher.model;

/**
 * 微店资料：荣誉的一条
 */
public class InfoHonorBean {
	private String time;
	private String endTime;
	private String info;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}

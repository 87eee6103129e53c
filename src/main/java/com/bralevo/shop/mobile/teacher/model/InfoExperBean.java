package com.bralevo.shop.mobile.teacher.model;

/**
 * 微店资料：教学经历的一条
 */
public class InfoExperBean {
	private String startTime;
	private String endTime;
	private String info;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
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

package com.bralevo.shop.mobile.teacher.model;

/**
 * 教学经历或个人荣誉的一条记录（荣誉的 date 存在 startTime 中）
 */
public class Education {

	private String id;
	private String startTime;
	private String endTime;
	private String experience;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}
}

package com.bralevo.shop.mobile.teacher.model;

import java.io.Serializable;

/**
 * 教师主页：荣誉的一条（获得时间、结束时间、荣誉）
 */
public class TeacherDetailFiveBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String startTime;
	private String endTime;
	private String honorExperience;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getHonorExperience() {
		return honorExperience;
	}

	public void setHonorExperience(String honorExperience) {
		this.honorExperience = honorExperience;
	}
}

package com.bralevo.shop.mobile.teacher.model;

/**
 * 流量统计的一个点：日期标签，或某一天的数量（三条曲线都放在 courseCounts 中）
 */
public class Statistics {

	private String time;
	private String courseCounts;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCourseCounts() {
		return courseCounts;
	}

	public void setCourseCounts(String courseCounts) {
		this.courseCounts = courseCounts;
	}
}

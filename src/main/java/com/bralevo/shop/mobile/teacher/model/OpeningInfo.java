package com.bralevo.shop.mobile.teacher.model;

/**
 * 课程列表的一行（课程管理、开课信息）
 */
public class OpeningInfo {
	private String id;
	private String name;
	private String state;
	private String starttime;
	private String endtime;
	private String price;
	private String url;
	private String nums;
	private String data;
	private String secsubNames;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getSecsubNames() {
		return secsubNames;
	}

	public void setSecsubNames(String secsubNames) {
		this.secsubNames = secsubNames;
	}
}

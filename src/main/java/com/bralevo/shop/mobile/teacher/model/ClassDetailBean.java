package com.bralevo.shop.mobile.teacher.model;

/**
 * 机构详情
 */
public class ClassDetailBean {
	private String name;
	private String avatar;
	private String address;
	private String province;
	private String city;
	private String district;
	private String phone;
	private String schoolTime;
	private String subject;
	private String teachingConcept;
	private String teachingCharacter;
	private String introduction;
	private String ruankoId;
	private String isAttention;
	private String courseCount;
	private String teacherCount;
	private String praise;
	private String state;
	private String courseList;
	private String teacherList;
	private String commentList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSchoolTime() {
		return schoolTime;
	}

	public void setSchoolTime(String schoolTime) {
		this.schoolTime = schoolTime;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTeachingConcept() {
		return teachingConcept;
	}

	public void setTeachingConcept(String teachingConcept) {
		this.teachingConcept = teachingConcept;
	}

	public String getTeachingCharacter() {
		return teachingCharacter;
	}

	public void setTeachingCharacter(String teachingCharacter) {
		this.teachingCharacter = teachingCharacter;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getRuankoId() {
		return ruankoId;
	}

	public void setRuankoId(String ruankoId) {
		this.ruankoId = ruankoId;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getCourseCount() {
		return courseCount;
	}

	public void setCourseCount(String courseCount) {
		this.courseCount = courseCount;
	}

	public String getTeacherCount() {
		return teacherCount;
	}

	public void setTeacherCount(String teacherCount) {
		this.teacherCount = teacherCount;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCourseList() {
		return courseList;
	}

	public void setCourseList(String courseList) {
		this.courseList = courseList;
	}

	public String getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(String teacherList) {
		this.teacherList = teacherList;
	}

	public String getCommentList() {
		return commentList;
	}

	public void setCommentList(String commentList) {
		this.commentList = commentList;
	}
}

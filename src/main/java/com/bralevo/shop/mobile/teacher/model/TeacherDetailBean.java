package com.bralevo.shop.mobile.teacher.model;

import java.io.Serializable;

/**
 * 教师主页：教师详情，以及教学经历的一条（开始、结束时间，经历）
 */
public class TeacherDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ruankoId;
	private String courseCount;
	private String praise;
	private String hasHonor;
	private String isAttention;
	private String teachingTime;
	private String teacherstate;
	private String time;
	private String courselist;
	private String classTime;
	private String teacherUrl;
	private String name;
	private String education;
	private String graduateSchool;
	private String major;
	private String teachingYear;
	private String teachingAddress;
	private String province;
	private String city;
	private String district;
	private String x;
	private String y;
	private String phone;
	private String subject;
	private String introduction;
	private String teachingCharacter;
	private String teachingConcept;
	private String commentList;
	private String startTime;
	private String endTime;
	private String experience;

	public String getRuankoId() {
		return ruankoId;
	}

	public void setRuankoId(String ruankoId) {
		this.ruankoId = ruankoId;
	}

	public String getCourseCount() {
		return courseCount;
	}

	public void setCourseCount(String courseCount) {
		this.courseCount = courseCount;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getHasHonor() {
		return hasHonor;
	}

	public void setHasHonor(String hasHonor) {
		this.hasHonor = hasHonor;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public void setTeachingTime(String teachingTime) {
		this.teachingTime = teachingTime;
	}

	public String getTeacherstate() {
		return teacherstate;
	}

	public void setTeacherstate(String teacherstate) {
		this.teacherstate = teacherstate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCourselist() {
		return courselist;
	}

	public void setCourselist(String courselist) {
		this.courselist = courselist;
	}

	public String getClassTime() {
		return classTime;
	}

	public void setClassTime(String classTime) {
		this.classTime = classTime;
	}

	public String getTeacherUrl() {
		return teacherUrl;
	}

	public void setTeacherUrl(String teacherUrl) {
		this.teacherUrl = teacherUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getGraduateSchool() {
		return graduateSchool;
	}

	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getTeachingYear() {
		return teachingYear;
	}

	public void setTeachingYear(String teachingYear) {
		this.teachingYear = teachingYear;
	}

	public String getTeachingAddress() {
		return teachingAddress;
	}

	public void setTeachingAddress(String teachingAddress) {
		this.teachingAddress = teachingAddress;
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

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getTeachingCharacter() {
		return teachingCharacter;
	}

	public void setTeachingCharacter(String teachingCharacter) {
		this.teachingCharacter = teachingCharacter;
	}

	public String getTeachingConcept() {
		return teachingConcept;
	}

	public void setTeachingConcept(String teachingConcept) {
		this.teachingConcept = teachingConcept;
	}

	public String getCommentList() {
		return commentList;
	}

	public void setCommentList(String commentList) {
		this.commentList = commentList;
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

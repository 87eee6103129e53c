package com.bralevo.shop.mobile.teacher.model;

/**
 * 登录用户
 */
public class LoginUser {
	private String id;
	private String avatar;
	private String name;
	private String phone;
	private String registerPhone;
	private String ruankoId;

	public LoginUser(String id, String avatar, String name, String phone, String registerPhone, String ruankoId) {
		this.id = id;
		this.avatar = avatar;
		this.name = name;
		this.phone = phone;
		this.registerPhone = registerPhone;
		this.ruankoId = ruankoId;
	}

	public String getId() {
		return id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegisterPhone() {
		return registerPhone;
	}

	public String getRuankoId() {
		return ruankoId;
	}
}

package com.bralevo.shop.mobile.teacher.model;

/**
 * 教学地址（全称）
 */
public class Address {
	private String address;

	public Address(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}

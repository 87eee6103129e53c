/*
 * Holds two private string fields, clickToday and clickALL, with no methods.
 */
package com.bralevo.shop.mobile.teacher.model;

public class Home {
	private String clickToday;
	private String clickALL;
}

/*
 * Plain data holder for one message entry: a name, an id and an avatar string.
 */
package com.bralevo.shop.mobile.teacher.model;

public class AllMessagelist {
	public String name;
	public String id;
	public String avatar;//头像
}

/*
 * Response wrapper holding a numeric status code and a list of message entries.
 */
package com.bralevo.shop.mobile.teacher.model;

import java.util.List;

//全部消息的公共接口实体类
public class AllMessageListResp {
	public int code;
	public List<AllMessagelist> data;
	
}

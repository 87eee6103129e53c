package com.bralevo.shop.mobile.teacher.domain;

/**
 * 聊天好友（MessageActivity 的好友列表元素；列表目前不读取任何成员）
 */
public class User {
}

/*
 * Stateless string checks, plus mappings from server code strings to display labels; each mapping
 * returns an empty string for an unknown or null code.
 */
package com.bralevo.shop.mobile.teacher.utils;

import android.widget.EditText;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 是否含有表情等特殊字符 */
	public static boolean containsEmoji(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// True for any surrogate half, which covers every character beyond the Basic
			// Multilingual Plane, and for any char from U+2600 to U+27BF.
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
				return true;
			}
		}
		return false;
	}

	/** 手机号 */
	public static boolean isPhone(String str) {
		// Eleven digits: a 1, then 3 to 9, then nine more digits.
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	/** 密码只能是字母和数字 */
	public static boolean ispwd(String str) {
		// An empty string fails, since + needs at least one character.
		return str != null && str.matches("^[A-Za-z0-9]+$");
	}

	/** 密码须同时含有字母和数字 */
	public static boolean pswContainsString(String str) {
		// Other characters are allowed; only one letter and one digit are required.
		return str != null && str.matches(".*[A-Za-z].*") && str.matches(".*[0-9].*");
	}

	public static boolean matchesIDCard18(String str) {
		return MatcherUtil.matchesIDCard18(str);
	}

	public static boolean matchesIDCard15(String str) {
		return MatcherUtil.matchesIDCard15(str);
	}

	/** 是否直辖市（不选城市） */
	public static boolean isZhixs(String province) {
		return province != null && (province.startsWith("北京") || province.startsWith("上海")
				|| province.startsWith("天津") || province.startsWith("重庆"));
	}

	public static String Sex(String sex) {
		if ("1".equals(sex)) {
			return "男";
		} else if ("0".equals(sex)) {
			return "女";
		}
		return "";
	}

	/** 认证状态 */
	public static String Renzheng(String state) {
		if ("0".equals(state)) {
			return "未认证";
		} else if ("1".equals(state)) {
			return "审核中";
		} else if ("2".equals(state)) {
			return "已认证";
		} else if ("3".equals(state)) {
			return "未通过";
		}
		return "";
	}

	/** 预报名处理状态 */
	public static String baoMing(String state) {
		if ("0".equals(state)) {
			return "未回复";
		} else if ("1".equals(state)) {
			return "已回复";
		} else if ("2".equals(state)) {
			return "已忽略";
		} else if ("3".equals(state)) {
			return "已签单";
		}
		return "";
	}

	/** 光标移到末尾 */
	public static void setSelectionEnd(String str, EditText editText) {
		// str must be no longer than the EditText's text, or setSelection throws.
		editText.setSelection(str.length());
	}
}

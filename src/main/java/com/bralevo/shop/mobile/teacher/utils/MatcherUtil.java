/*
 * Static regex checks on input strings. Every method builds its Pattern on each call and uses
 * matches(), so the whole string must fit, not just a part of it. Most methods also write their
 * pattern, matcher and result into shared static fields before returning the result.
 */
package com.bralevo.shop.mobile.teacher.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则匹配规则
 */
public class MatcherUtil {

	/**
	 * One to ten CJK characters, an optional single dot, then one to ten more, so at least two
	 * characters are needed: one Han character fails, while two pass.
	 */
	private static final String USER_NAME = "^[\u4E00-\u9FA5]{1,10}[.]{0,1}[\u4E00-\u9FA5]{1,10}$"; 
	private static final String IDENTITY_CARD_NO_15 = "\\d{15}"; 
	/**
	 * Eighteen digits, or seventeen digits followed by x or X.
	 */
	private static final String IDENTITY_CARD_NO_18 = "\\d{18}|(\\d{17}+[xX])";
	private static final String OFFICER_CERTIFICATE = "\\d{6,8}"; 
	private static final String BUSINESS_LICENSE = "^[0-9]+$"; 
	/**
	 * One or two digits, so "0" and "00" also pass.
	 */
	private static final String STAGING = "\\d{1,2}"; 
	private static final String POS_ID = "^[0-9a-zA-Z\\-]+$"; 
	/**
	 * At least two digits with no leading zero: "10" passes, while "5" and "05" fail.
	 */
	private static final String ADJUST_MONEY = "[1-9][0-9]+";
	/**
	 * Four to six digits, e.g. "1234" passes and "123" fails.
	 */
	private static final String SHORT_NUM = "\\d{4,6}"; 
	private static final String NUM = "^[0-9]+$"; 

	/**
	 * Overwritten by every call that uses them, so they hold only the latest check.
	 */
	private static Pattern pattern = null; 
	private static Matcher matcher = null; 
	private static boolean isMatch = false;

	public static boolean matchesUsername(String inputStr) { 
		return Pattern.compile(USER_NAME).matcher(inputStr).matches();
	}

	public static boolean matchesIDCard15(String inputStr) {
		pattern = Pattern.compile(IDENTITY_CARD_NO_15);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	public static boolean matchesIDCard18(String inputStr) {
		pattern = Pattern.compile(IDENTITY_CARD_NO_18);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	public static boolean matchesDrivingLicense(String inputStr) {
		// Passes if the input fits either the fifteen-digit or the eighteen-character form.
		return matchesIDCard15(inputStr) || matchesIDCard18(inputStr);
	}

	public static boolean matchesOfficerCertifi(String inputStr) {
		pattern = Pattern.compile(OFFICER_CERTIFICATE);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch; 
	}

	public static boolean matchesBusinessLicense(String inputStr) {
		pattern = Pattern.compile(BUSINESS_LICENSE);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch; 
	}

	public static boolean matchesStaging(String inputStr) {
		pattern = Pattern.compile(STAGING);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch; 
	}

	public static boolean matchesPOS(String inputStr) {
		pattern = Pattern.compile(POS_ID);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch; 
	}

	public static boolean matchesAdjust(String inputStr) {
		pattern = Pattern.compile(ADJUST_MONEY);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch; 
	}

	public static boolean matchesShortNum(String inputStr) {
		pattern = Pattern.compile(SHORT_NUM);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch; 
	}

	public static boolean matchesNum(String inputStr) {
		pattern = Pattern.compile(NUM);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch; 
	}

}

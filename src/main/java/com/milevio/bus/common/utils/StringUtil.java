/*
 * Small checks for non-blank text, 18-character ID numbers and 11-digit mobile numbers.
 */
package com.milevio.bus.common.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECKS = "10X98765432";

	/** 非空且不是"null" **/
	public static boolean isShow(String str) {
		// Trims before both tests, so "  null " also counts as empty.
		return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
	}

	/** 18位身份证号，末位为校验码 **/
	public static boolean isIdCardValid(String id) {
		if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The weighted sum of the first 17 digits mod 11 indexes ID_CHECKS, so a remainder of 2
		// expects 'X'; a lowercase x also passes.
		return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
	}

	/** 11位手机号 **/
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}

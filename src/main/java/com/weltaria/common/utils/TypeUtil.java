/*
 * Converters that parse an object's trimmed toString. The numeric and boolean ones return the
 * given default instead of throwing, and a null value also falls to the default.
 */
package com.weltaria.common.utils;

/**
 * 类型转换：无法转换或为空时返回默认值
 */
public class TypeUtil {
	public static int ObjectToInt(Object value) {
		return ObjectToIntDef(value, 0);
	}

	public static int ObjectToIntDef(Object value, int def) {
		try {
			// Example: " 42 " gives 42, while "4.2", "" and null give def, because both
			// NumberFormatException and NullPointerException are caught.
			return Integer.parseInt(value.toString().trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static double ObjectToDoubleDef(Object value, double def) {
		try {
			return Double.parseDouble(value.toString().trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static String ObjectToString(Object value) {
		return value == null ? null : value.toString();
	}

	public static boolean ObjectToBooleanDef(Object value, boolean def) {
		if (value == null) {
			return def;
		}
		String s = value.toString().trim();
		// Accepts true or false in any letter case, and "1" or "0"; "yes" or "2" give def.
		if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
			return true;
		}
		if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
			return false;
		}
		return def;
	}
}

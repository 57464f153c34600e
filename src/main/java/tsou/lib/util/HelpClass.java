/*
 * Static string helpers. isNotEquals is the plain negation of isEqual, so it returns true when s
 * or the array is null.
 */
package tsou.lib.util;

/**
 * 字符串的常用判断
 */
public class HelpClass {

	/** null或空字符串 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** s与其中任意一个相等；s或数组为null时为false */
	public static boolean isEqual(String s, String... array) {
		if (s == null || array == null)
			return false;
		for (String a : array) {
			if (s.equals(a))
				return true;
		}
		return false;
	}

	/** s与其中任何一个都不相等 */
	public static boolean isNotEquals(String s, String... array) {
		return !isEqual(s, array);
	}

	/** 首字母大写 */
	public static String firstLetterToUpper(String s) {
		if (isEmpty(s))
			return "";
		// Only the first char is upper-cased, using the default locale: "news" becomes "News", and
		// a one-letter string works because substring(1) is empty.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/** 转为整数，不是数字时为0 */
	public static int toInt(String s) {
		try {
			// trim drops surrounding spaces; a null s, text such as "12a" and values beyond int
			// range all land in the catch and give 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}

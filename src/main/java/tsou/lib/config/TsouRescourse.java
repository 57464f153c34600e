/*
 * Static drawable ids that the app may assign; ICON_ARRAY starts empty, so code that indexes it
 * must check its length first.
 */
package tsou.lib.config;

/**
 * 可由应用配置的资源，-1表示不使用
 */
public class TsouRescourse {
	public static class drawable {
		public static int MENU_BG = -1;
		public static int LIST_VIEW_HEAD_BG = -1;
		public static int LIST_VIEW_EVEN_BG = -1;
		public static int LIST_VIEW_ODD_BG = -1;
		public static int[] ICON_ARRAY = new int[0];
	}
}

/*
 * Holds the string constants that name channel types and typeids. getListType maps a channel type
 * to the Gson Type used to parse that channel's JSON list into the matching bean class. Search
 * results reuse the parsing of the type they were searched in, which is carried in the extra
 * string after "||". Any type with no mapping falls back to a list of NewsListBean.
 */
package tsou.lib.config;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.lib.bean.AddressBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShareBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.util.HelpClass;

/**
 * 频道(列表)的type及typeid常量
 */
public class TypeConstant {
	public static final String NEWS = "news";
	public static final String COMPANY = "company";
	public static final String PRODUCT = "product";
	public static final String GROUP = "group";
	public static final String NEEDS = "needs";
	public static final String BLOG = "blog";
	public static final String IMAGE = "image";
	public static final String SHOW = "show";
	public static final String MENU = "menu";
	public static final String SEARCH = "search";
	public static final String COMMENT = "comment";
	public static final String SHARE = "share";
	public static final String SHOPPING = "shopping";
	public static final String ORDER = "order";
	public static final String ORDERDETIAL = "orderdetial";
	public static final String ADDRESS = "address";
	public static final String TXT = "txt";

	public static final String ID_0 = "0";
	public static final String ID_1 = "1";
	public static final String ID_2 = "2";
	public static final String ID_3 = "3";
	public static final String ID_5 = "5";
	public static final String ID_10 = "10";
	public static final String ID_11 = "11";
	public static final String ID_400 = "400";
	public static final String ID_1000 = "1000";
	public static final String ID_1100 = "1100";
	/** 推荐栏目：置顶、最热 (最新为ID_2) */
	public static final String ID_TOP = "1";
	/**
	 * Same value as ID_3.
	 */
	public static final String ID_HOT = "3";

	/**
	 * 列表type对应的Gson列表类型；搜索时extra为"关键字||原type"，按原type解析
	 */
	public static Type getListType(String type, String extra) {
		if (SEARCH.equals(type)) {
			// Example: extra "phone||product" has index 5, so type becomes "product" and the
			// result is a list of ImageListBean. A null extra or one without "||" parses the
			// results as news.
			int index = extra == null ? -1 : extra.indexOf("||");
			type = index < 0 ? NEWS : extra.substring(index + 2);
		}
		if (HelpClass.isEqual(type, COMPANY, IMAGE, GROUP, PRODUCT, TXT)) {
			// Each Type comes from an anonymous TypeToken subclass, which is how Gson keeps the
			// generic element type at runtime.
			return new TypeToken<ArrayList<ImageListBean>>() {
			}.getType();
		} else if (SHOW.equals(type)) {
			return new TypeToken<ArrayList<ShowBean>>() {
			}.getType();
		} else if (BLOG.equals(type)) {
			return new TypeToken<ArrayList<BlogBean>>() {
			}.getType();
		} else if (COMMENT.equals(type)) {
			return new TypeToken<ArrayList<MyCommentsBean>>() {
			}.getType();
		} else if (SHARE.equals(type)) {
			return new TypeToken<ArrayList<ShareBean>>() {
			}.getType();
		} else if (NEEDS.equals(type)) {
			return new TypeToken<ArrayList<NeedsBean>>() {
			}.getType();
		} else if (HelpClass.isEqual(type, SHOPPING, ORDERDETIAL)) {
			return new TypeToken<ArrayList<ShoppingBean>>() {
			}.getType();
		} else if (ORDER.equals(type)) {
			return new TypeToken<ArrayList<OrderBean>>() {
			}.getType();
		} else if (ADDRESS.equals(type)) {
			return new TypeToken<ArrayList<AddressBean>>() {
			}.getType();
		}
		// Reached for NEWS, for an empty type left by an extra ending in "||", and for any
		// unmapped type.
		return new TypeToken<ArrayList<NewsListBean>>() {
		}.getType();
	}
}

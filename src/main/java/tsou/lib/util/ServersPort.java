/*
 * Builds relative request paths as strings and does no network work itself. Methods that need a
 * user append uid(), which reads AppShareData.userId at each call, so a path carries the user
 * current when it was built and a null id appears as the text null. Only some arguments go through
 * encode; ids and chid in most methods are appended as given. Paths ending in "page=" expect the
 * caller to append a page number.
 */
package tsou.lib.util;

import java.net.URLEncoder;
import java.util.List;

import tsou.lib.base.AppShareData;
import tsou.lib.bean.BookChannelBean;
import tsou.lib.config.TsouConfig;

/**
 * 服务器接口地址（相对于NetworkConstant.sPortServe()），需要用户的接口带上当前用户id
 */
public class ServersPort {

	private static ServersPort sServersPort;

	public static ServersPort getInstance() {
		if (sServersPort == null)
			sServersPort = new ServersPort();
		return sServersPort;
	}

	private String uid() {
		return AppShareData.userId;
	}

	private String encode(String s) {
		try {
			// Null is treated as empty text; for example, "a b&c" becomes "a+b%26c". UTF-8 is
			// always available, so the catch is not expected to run.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** 广告 */
	public String Adv_List() {
		return "Adv_List?cid=" + TsouConfig.APP_CID;
	}

	/** 栏目的广告 */
	public String Adv_chidList(String chid) {
		return "Adv_List?chid=" + chid;
	}

	/** 栏目的子栏目（不能含"cid"，否则会替换全局栏目） */
	public String Channel_List(String chid) {
		return "Channel_List?chid=" + chid;
	}

	/** 列表，页码接在最后 */
	public String List(String type, String chid, String typeid, String extra) {
		// type is capitalised to form the endpoint: for type "news", chid "5", typeid and extra
		// null and uid 7, the result is "News_List?chid=5&typeid=&extra=&uid=7&page=".
		return HelpClass.firstLetterToUpper(type) + "_List?chid=" + encode(chid) + "&typeid=" + encode(typeid) + "&extra=" + encode(extra) + "&uid=" + uid()
				+ "&page=";
	}

	/** 详情 */
	public String Detail(String type, String id) {
		// Uses the same capitalising: "shop" and "3" give "Shop_Json?id=3"; id is not encoded.
		return HelpClass.firstLetterToUpper(type) + "_Json?id=" + id;
	}

	/** 发表评论(POST) */
	public String DisAll_Add() {
		return "DisAll_Add";
	}

	/** 评论数 */
	public String DisAll_Count(String type, String id) {
		return "DisAll_Count?type=" + type + "&id=" + id;
	}

	/** 删除评论 */
	public String DisAll_Del(String id, String type) {
		return "DisAll_Del?id=" + id + "&type=" + type + "&uid=" + uid();
	}

	/** 预订 */
	public String Book_Add(String name, String tel, List<BookChannelBean> beans, String infoid, String chid) {
		// Joins the items as "title:value;" and writes a null value as empty. For example, titles
		// Name and Seats with values A and null give "Name:A;Seats:;", and a null list gives empty
		// content.
		StringBuilder content = new StringBuilder();
		if (beans != null) {
			for (BookChannelBean bean : beans) {
				content.append(bean.getTitle()).append(":").append(bean.getValue() == null ? "" : bean.getValue()).append(";");
			}
		}
		// name, tel and the joined content are encoded, while infoid and chid are appended raw;
		// encoding the content as a whole escapes its ':' and ';' separators in the query.
		return "Book_Add?obj.name=" + encode(name) + "&obj.tel=" + encode(tel) + "&obj.infoid=" + infoid + "&obj.chid=" + chid + "&obj.uid=" + uid()
				+ "&obj.content=" + encode(content.toString());
	}

	/** 预订项 */
	public String Book_Channel(String chid) {
		return "Book_Channel?chid=" + chid;
	}

	/** 加入购物车 */
	public String Cart_Add(String id, String isGroup) {
		return "Cart_Add?id=" + id + "&isgroup=" + isGroup + "&uid=" + uid();
	}

	/** 从购物车删除 */
	public String Cart_Del(String id) {
		return "Cart_Del?id=" + id + "&uid=" + uid();
	}

	/** 收藏 */
	public String Fav_Add(String type, String id) {
		return "Fav_Add?type=" + type + "&id=" + id + "&uid=" + uid();
	}

	/** 分享(POST) */
	public String Share_Add() {
		return "Share_Add";
	}

	/** 用购物车生成订单 */
	public String Order_Add(String addressId) {
		return "Order_Add?addr=" + addressId + "&uid=" + uid();
	}

	/** 确认收货 */
	public String Order_Status(String id) {
		return "Order_Status?id=" + id + "&uid=" + uid();
	}

	/** 附近搜索 */
	public String getMapSearchList(String distance, String lat, String lng, String key) {
		// distance, lat and lng are appended unencoded; only the search text key is encoded.
		return "Company_MapSearch?cid=" + TsouConfig.APP_CID + "&km=" + distance + "&lat=" + lat + "&lng=" + lng + "&str=" + encode(key);
	}

	/** 用户资料 */
	public String User_Json(String uid) {
		return "User_Json?id=" + uid;
	}

	/**
	 * Profile path for the current user, taken from uid() at call time.
	 */
	public String User_Json() {
		return User_Json(uid());
	}

	/** 热门搜索关键字，页码接在最后 */
	public String SchKey_Cid() {
		return "SchKey_List?cid=" + TsouConfig.APP_CID + "&page=";
	}

	/** 帮助列表 */
	public String Help_List() {
		return "Help_List?cid=" + TsouConfig.APP_CID;
	}

	/** 版本 */
	public String Ver_Android() {
		return "Ver_Android?cid=" + TsouConfig.APP_CID;
	}
}

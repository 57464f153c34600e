package tsou.stub;

import static tsou.stub.Store.GSON;
import static tsou.stub.Store.page;
import static tsou.stub.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * http://appserver.example/MobiSoft/&lt;接口&gt;：频道、广告、列表、详情、页面、用户、评论、收藏、投票、预订、购物车、订单……
 * 每个回答都由 Store 中的数据算出。返回 null 表示没有这个接口(404)。
 */
class MobiSoft {
	/** 有列表和详情的内容类型 */
	private static final List<String> TYPES = Arrays.asList("news", "company", "product", "group", "needs", "blog", "image", "show", "txt");

	private static final String IMAGES = "http://appserver.example/MobiSoftManage/upload/";

	private final Store mStore;

	MobiSoft(Store store) {
		mStore = store;
	}

	String answer(String action, Map<String, String> q) {
		switch (action) {
		case "Channel_List":
			return channels(q);
		case "Adv_List":
			return GSON.toJson(q.containsKey("chid") ? mStore.where("ads", "chid", q.get("chid")) : mStore.where("ads"));
		case "Adv_Page":
			return adPage(q.get("id"));
		case "Search_List":
			return search(q);
		case "Comment_List":
			return page("1".equals(q.get("typeid")) ? mStore.where("comments", "linkid", q.get("chid"), "logo", q.get("extra"))
					: mStore.where("comments", "uid", q.get("uid")), q.get("page"));
		case "Share_List":
			return page(mStore.where("1".equals(q.get("typeid")) ? "favourites" : "shares", "uid", q.get("uid")), q.get("page"));
		case "Shopping_List":
			return page(mStore.where("cart", "uid", q.get("uid")), q.get("page"));
		case "Order_List":
			return page(mStore.where("orders", "uid", q.get("uid")), q.get("page"));
		case "Orderdetial_List":
			return page(mStore.where("orderlines", "ordernum", q.get("chid")), q.get("page"));
		case "Address_List":
			return page(mStore.where("addresses", "uid", q.get("uid")), q.get("page"));
		case "Address_Json":
			return json(mStore.find("addresses", "id", q.get("id")));
		case "Help_List":
			return helps();
		case "Help_Page":
			JsonObject help = mStore.find("helps", "id", q.get("id"));
			return help == null ? null : html(text(help, "title"), "<p>" + esc(text(help, "content")) + "</p>");
		case "Ver_Android":
			return GSON.toJson(mStore.all("version"));
		case "SchKey_List":
			return page(mStore.where("keywords"), q.get("page"));
		}
		String users = users(action, q);
		if (users != null)
			return users;
		String actions = contentActions(action, q);
		if (actions != null)
			return actions;
		String shop = shop(action, q);
		if (shop != null)
			return shop;
		// <Type>_List / <Type>_Json / <X>_Content / <X>_Page
		int cut = action.lastIndexOf('_');
		String family = cut < 0 ? "" : action.substring(0, cut).toLowerCase();
		switch (action.substring(cut + 1)) {
		case "List":
			return TYPES.contains(family) ? contentList(family, q) : null;
		case "Json":
			return json(out(mStore.find("items", "id", q.get("id")), false));
		case "Content":
		case "Page":
			return itemPage(mStore.find("items", "id", q.get("id")));
		default:
			return null;
		}
	}

	// ==================频道、广告、帮助======================

	/** cid=121：顶级频道；chid=x：x的子频道 */
	private String channels(Map<String, String> q) {
		return GSON.toJson(mStore.where("channels", "chid1", q.containsKey("chid") ? q.get("chid") : "0"));
	}

	private String adPage(String id) {
		JsonObject ad = mStore.find("ads", "id", id);
		return ad == null ? null : html(text(ad, "title"), img(text(ad, "logo")) + "<p>" + esc(text(ad, "regtime")) + "</p>");
	}

	private String helps() {
		JsonArray array = new JsonArray();
		for (JsonElement e : mStore.all("helps")) {
			JsonObject help = new JsonObject();
			help.add("id", e.getAsJsonObject().get("id"));
			help.add("title", e.getAsJsonObject().get("title"));
			array.add(help);
		}
		return GSON.toJson(array);
	}

	// ==================内容列表、搜索、详情======================

	/** 频道chid及其子频道的内容；没有chid时为该类型的全部内容。供求信息按extra("1"供应/"2"求购)筛选 */
	private String contentList(String type, Map<String, String> q) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		List<String> chids = channelTree(q.get("chid"));
		for (JsonObject item : mStore.where("items")) {
			if (chids.isEmpty() ? type.equals(text(item, "type")) : chids.contains(text(item, "chid"))) {
				if (!type.equals("needs") || orEmpty(q.get("extra")).isEmpty() || text(item, "needtype").equals(q.get("extra")))
					result.add(out(item, true));
			}
		}
		return page(result, q.get("page"));
	}

	/** extra为"关键字||原type"或只有关键字(新闻)；有chid时只搜该频道及其子频道 */
	private String search(Map<String, String> q) {
		String[] extra = orEmpty(q.get("extra")).split("\\|\\|", 2);
		String type = extra.length > 1 && TYPES.contains(extra[1]) ? extra[1] : "news";
		List<String> chids = channelTree(q.get("chid"));
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject item : mStore.where("items")) {
			if (type.equals(text(item, "type")) && text(item, "title").contains(extra[0]) && (chids.isEmpty() || chids.contains(text(item, "chid"))))
				result.add(out(item, true));
		}
		return page(result, q.get("page"));
	}

	/** 频道及其所有子频道的chid；chid为空时为空表 */
	private List<String> channelTree(String chid) {
		List<String> chids = new ArrayList<String>();
		if (chid != null && !chid.isEmpty()) {
			chids.add(chid);
			for (int i = 0; i < chids.size(); i++) {
				for (JsonObject c : mStore.where("channels", "chid1", chids.get(i)))
					chids.add(text(c, "chid"));
			}
		}
		return chids;
	}

	/** 回答中的内容：加上app读取的id字段(iid/proid/gid/bid)；列表中供求信息的type是供求类型 */
	private static JsonObject out(JsonObject item, boolean inList) {
		if (item == null)
			return null;
		JsonObject o = item.deepCopy();
		String type = text(item, "type");
		String idField = type.equals("product") ? "proid" : type.equals("group") ? "gid" : type.equals("blog") ? "bid" : "iid";
		o.addProperty(idField, text(item, "id"));
		if (inList && type.equals("needs"))
			o.addProperty("type", text(item, "needtype"));
		return o;
	}

	private String itemPage(JsonObject item) {
		if (item == null)
			return null;
		StringBuilder body = new StringBuilder("<p>" + esc(text(item, "regtime")) + "</p>");
		if (!text(item, "logo").equals("0.gif"))
			body.append("<img src=\"").append(IMAGES).append(text(item, "logo")).append("\" width=\"100%\" onclick=\"js2java.imageIndex(0)\"/>");
		for (String[] f : new String[][] { { "price2", "价格：" }, { "tel", "电话：" }, { "address", "地址：" }, { "endtime", "截止：" } }) {
			if (!text(item, f[0]).isEmpty())
				body.append("<p>").append(f[1]).append(esc(text(item, f[0]))).append("</p>");
		}
		body.append("<div>").append(esc(text(item, "content"))).append("</div>");
		return html(text(item, "title"), body.toString());
	}

	// ==================用户======================

	private String users(String action, Map<String, String> q) {
		JsonObject user;
		switch (action) {
		case "User_Log":
		case "User_RegLogin":
			user = mStore.find("users", "username", q.get("username"));
			return user == null ? "0" : text(user, "password").equals(q.get("password")) ? text(user, "id") : "-1";
		case "User_Reg":
			if (orEmpty(q.get("obj.username")).isEmpty() || orEmpty(q.get("obj.password")).isEmpty())
				return "0";
			if (mStore.find("users", "username", q.get("obj.username")) != null)
				return "-1";
			user = new JsonObject();
			user.addProperty("id", mStore.newId());
			user.addProperty("username", q.get("obj.username"));
			user.addProperty("password", q.get("obj.password"));
			user.addProperty("realname", "");
			user.addProperty("tel", orEmpty(q.get("obj.tel")));
			user.addProperty("email", orEmpty(q.get("obj.email")));
			user.addProperty("address", "");
			user.addProperty("logo", "");
			mStore.all("users").add(user);
			return text(user, "id");
		case "User_Json":
			user = mStore.find("users", "id", q.get("id"));
			if (user == null)
				return "[]";
			JsonObject o = new JsonObject();
			for (String f : new String[] { "id", "username", "realname", "tel", "email", "address" })
				o.addProperty(f, text(user, f));
			return GSON.toJson(o);
		case "User_Edit":
			user = mStore.find("users", "id", q.get("obj.id"));
			if (user == null)
				return "0";
			for (String f : new String[] { "realname", "tel", "email", "address" }) {
				if (q.get("obj." + f) != null)
					user.addProperty(f, q.get("obj." + f));
			}
			return "1";
		case "User_Pass":
			user = mStore.find("users", "id", q.get("id"), "password", q.get("oldpass"));
			if (user == null || orEmpty(q.get("newpass")).isEmpty())
				return "0";
			user.addProperty("password", q.get("newpass"));
			return "1";
		case "User_FindPass":
			return mStore.find("users", "username", q.get("username"), "email", q.get("email")) == null ? "0" : "1";
		case "User_Logo":
			byte[] logo = mStore.upload(text(mStore.find("users", "id", q.get("id")), "logo"));
			return logo == null ? "" : java.util.Base64.getMimeEncoder().encodeToString(logo);
		default:
			return null;
		}
	}

	// ==================评论、收藏、分享、投票、预订、发帖、反馈======================

	private String contentActions(String action, Map<String, String> q) {
		JsonObject item, o;
		switch (action) {
		case "DisAll_Add":
			item = mStore.find("items", "id", q.get("obj.linkid"));
			for (String f : new String[] { "obj.type", "obj.title", "obj.content", "obj.uid" }) {
				if (item == null || orEmpty(q.get(f)).isEmpty())
					return "0";
			}
			o = record("linkid", text(item, "id"), "uid", q.get("obj.uid"), "title", q.get("obj.title"), "content", q.get("obj.content"), "logo", q.get("obj.type"));
			mStore.addFirst("comments", o);
			return text(o, "id");
		case "DisAll_Count":
			return String.valueOf(mStore.where("comments", "linkid", q.get("id"), "logo", q.get("type")).size());
		case "DisAll_Del":
			return mStore.remove("comments", mStore.find("comments", "id", q.get("id"), "logo", q.get("type"), "uid", q.get("uid"))) ? "1" : "0";
		case "Fav_Add":
			item = mStore.find("items", "id", q.get("id"));
			if (item == null || orEmpty(q.get("uid")).isEmpty())
				return "0";
			if (mStore.find("favourites", "uid", q.get("uid"), "iid", q.get("id")) != null)
				return "-1";
			mStore.addFirst("favourites", record("iid", text(item, "id"), "type", q.get("type"), "title", text(item, "title"), "logo", text(item, "logo"), "uid", q.get("uid")));
			return "1";
		case "Share_Add":
			item = mStore.find("items", "id", q.get("obj.infoid"));
			mStore.addFirst("shares", record("iid", q.get("obj.infoid"), "type", q.get("obj.type"), "title", q.get("obj.title"), "logo", item == null ? "0.gif"
					: text(item, "logo"), "uid", q.get("obj.uid")));
			return "1";
		case "Vote_Opinion":
			return GSON.toJson(mStore.where("votes", "iid", q.get("id")));
		case "Vote_Answer":
			o = mStore.find("votes", "id", q.get("obj.answerid"), "iid", q.get("obj.iid"));
			if (o == null || o.get("isopen").getAsInt() == 0)
				return "0";
			if (mStore.find("voted", "uid", q.get("obj.uid"), "iid", q.get("obj.iid")) != null)
				return "-1";
			mStore.all("voted").add(record("uid", q.get("obj.uid"), "iid", q.get("obj.iid"), "answerid", q.get("obj.answerid")));
			o.addProperty("click", String.valueOf(Integer.parseInt(text(o, "click")) + 1));
			return "1";
		case "Book_Channel":
			JsonArray fields = new JsonArray();
			if (mStore.map("bookfields").has(q.get("chid"))) {
				for (JsonElement title : mStore.map("bookfields").getAsJsonArray(q.get("chid"))) {
					JsonObject field = new JsonObject();
					field.add("title", title);
					fields.add(field);
				}
			}
			return GSON.toJson(fields);
		case "Book_Add":
			if (mStore.find("items", "id", q.get("obj.infoid")) == null)
				return "0";
			if (mStore.find("bookings", "uid", q.get("obj.uid"), "infoid", q.get("obj.infoid")) != null)
				return "-1";
			mStore.addFirst("bookings", record("infoid", q.get("obj.infoid"), "chid", q.get("obj.chid"), "uid", q.get("obj.uid"), "name", q.get("obj.name"), "tel",
					q.get("obj.tel"), "content", q.get("obj.content")));
			return "1";
		case "Blog_Add":
		case "Needs_Add":
			return post(action.equals("Blog_Add") ? "blog" : "needs", q);
		case "Sug_Add":
			mStore.addFirst("feedback", record("relation", q.get("obj.relation"), "title", q.get("obj.title"), "content", q.get("obj.content")));
			return "1";
		default:
			return null;
		}
	}

	/** 论坛发帖、发布供求：新内容排在频道的最前面；没有chid时放进该类型的第一个频道 */
	private String post(String type, Map<String, String> q) {
		if (orEmpty(q.get("obj.title")).isEmpty())
			return "0";
		String chid = orEmpty(q.get("obj.chid"));
		if (chid.isEmpty())
			chid = text(mStore.find("channels", "type", type), "chid");
		String content = orEmpty(q.get("obj.content"));
		JsonObject item = record("chid", chid, "type", type, "title", q.get("obj.title"), "logo", mStore.saveUpload(q.get("obj.logo")), "des",
				content.length() > 30 ? content.substring(0, 30) : content, "content", content, "uid", q.get("obj.uid"), "click", "0");
		if (type.equals("needs")) {
			item.addProperty("needtype", q.get("obj.type"));
			item.addProperty("tel", orEmpty(q.get("obj.tel")));
			item.addProperty("address", orEmpty(q.get("obj.address")));
		} else {
			item.addProperty("relation", orEmpty(q.get("obj.relation")));
		}
		mStore.addFirst("items", item);
		return "1";
	}

	// ==================购物车、地址、订单======================

	private String shop(String action, Map<String, String> q) {
		String uid = q.get("uid");
		JsonObject o;
		switch (action) {
		case "Cart_Add":
			JsonObject item = mStore.find("items", "id", q.get("id"));
			if (item == null || orEmpty(uid).isEmpty())
				return "0";
			if (mStore.find("cart", "uid", uid, "proid", q.get("id")) != null)
				return "-1";
			o = record("uid", uid, "proid", text(item, "id"), "isGroup", "1".equals(q.get("isgroup")) ? "1" : "0", "title", text(item, "title"), "logo", text(item, "logo"),
					"price", text(item, "price2"), "num", "1", "chid", text(item, "chid"), "typeid", text(mStore.find("channels", "chid", text(item, "chid")), "typeid"));
			o.addProperty("ischecked", true);
			mStore.all("cart").add(o);
			return "1";
		case "Cart_Del":
			return mStore.remove("cart", mStore.find("cart", "id", q.get("id"), "uid", uid)) ? "1" : "0";
		case "Address_Add":
			mStore.all("addresses").add(record("uid", q.get("obj.uid"), "realname", q.get("obj.realname"), "tel", q.get("obj.tel"), "postcode", q.get("obj.postcode"),
					"address", q.get("obj.address")));
			return "1";
		case "Order_Add":
			return orderAdd(q.get("addr"), uid);
		case "Order_Status":
			o = mStore.find("orders", "id", q.get("id"), "uid", uid);
			if (o == null || !Arrays.asList("0", "1").contains(text(o, "sendStatus")))
				return "0";
			o.addProperty("sendStatus", "2");
			o.addProperty("sendStatusString", "交易已完成");
			return "1";
		case "Alipay_Send":
			return alipay(mStore.find("orders", "ordernum", q.get("str")));
		default:
			return null;
		}
	}

	/** 购物车里的全部商品生成一个订单，购物车清空；购物车为空时为"0" */
	private String orderAdd(String addr, String uid) {
		List<JsonObject> lines = mStore.where("cart", "uid", uid);
		if (lines.isEmpty())
			return "0";
		String id = mStore.newId();
		String ordernum = new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
		int num = 0;
		double price = 0;
		for (JsonObject line : lines) {
			num += Integer.parseInt(text(line, "num"));
			price += Double.parseDouble(text(line, "price")) * Integer.parseInt(text(line, "num"));
			line.addProperty("ordernum", ordernum);
			mStore.remove("cart", line);
			mStore.all("orderlines").add(line);
		}
		JsonObject order = record("uid", uid, "ordernum", ordernum, "num", String.valueOf(num), "price", String.format("%.1f", price), "payStatus", "0",
				"sendStatus", "0", "payStatusString", "未付款", "sendStatusString", "未发货", "payInfo", "", "payTime", "", "addr", addr);
		order.addProperty("id", id);
		mStore.addFirst("orders", order);
		return id;
	}

	private String alipay(JsonObject order) {
		if (order == null)
			return null;
		StringBuilder body = new StringBuilder("<p>订单号：" + esc(text(order, "ordernum")) + "</p>");
		for (JsonObject line : mStore.where("orderlines", "ordernum", text(order, "ordernum")))
			body.append("<p>").append(esc(text(line, "title"))).append(" × ").append(esc(text(line, "num"))).append("</p>");
		body.append("<p>应付金额：").append(esc(text(order, "price"))).append("元</p><p>").append(esc(text(order, "payStatusString"))).append("</p>");
		return html("支付宝付款", body.toString());
	}

	// ==================工具======================

	/** 新记录：新id、当前时间和给出的字段 */
	private JsonObject record(String... fieldValues) {
		JsonObject o = new JsonObject();
		o.addProperty("id", mStore.newId());
		for (int i = 0; i < fieldValues.length; i += 2)
			o.addProperty(fieldValues[i], fieldValues[i + 1]);
		o.addProperty("regtime", Store.now());
		return o;
	}

	private static String json(JsonObject o) {
		return o == null ? "[]" : GSON.toJson(o);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private static String img(String logo) {
		return "<img src=\"" + IMAGES + logo + "\" width=\"100%\"/>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
	}

	/** 页面(以"<!DOCTYPE"开头，服务器据此按text/html回答) */
	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}
}

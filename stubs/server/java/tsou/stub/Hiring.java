package tsou.stub;

import static tsou.stub.Store.GSON;
import static tsou.stub.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * http://modules.appserver.example/Hiring/&lt;name&gt;(表单POST)：招聘模块。每个回答都是 {"value":"&lt;json文本&gt;"}，
 * 写入成功时 value 为""。登录得到的 logkey 代表该用户。返回 null 表示没有这个接口(404)。
 */
class Hiring {
	private final Store mStore;

	Hiring(Store store) {
		mStore = store;
	}

	String answer(String name, Map<String, String> q) {
		String value = value(name, q);
		if (value == null)
			return null;
		JsonObject envelope = new JsonObject();
		envelope.addProperty("value", value);
		return GSON.toJson(envelope);
	}

	private String value(String name, Map<String, String> q) {
		String action = q.get("Action");
		switch (name) {
		case "HiringLogin.json":
			return login(q.get("username"), q.get("password"));
		case "HiringTypeDemand.json":
			return GSON.toJson(dictionary("demand"));
		case "HiringTypeEducation.json":
			return GSON.toJson(dictionary("education"));
		case "HiringTypeNature.json":
			return GSON.toJson(dictionary("nature"));
		case "HiringTypeIndustry.json":
			return GSON.toJson(dictionary("industry"));
		case "Area.json":
			// 没有parent时为省；有parent时为它的下一级(市的step为"2"，区县为"3")
			String parent = q.get("parent");
			return GSON.toJson(Store.where(dictionary("area"), "parent", parent == null || parent.isEmpty() ? "0" : parent));
		case "HiringUserInfo.json":
			return "view".equals(action) ? view("hiringusers", q.get("userid")) : update("hiringusers", q, "realname", "phone", "sex", "email");
		case "HiringUserResume.json":
			return "view".equals(action) ? view("resumes", q.get("userid"))
					: update("resumes", q, "typelist", "tags", "wagelow", "wagehigh", "eduid", "experience", "demand");
		case "HiringDemandInfo.json":
			return insertJob(q);
		default:
			return null;
		}
	}

	/** app的用户名和密码正确时得到新的logkey；用户类型是用户自己的（没有时为个人用户） */
	private String login(String username, String password) {
		JsonObject user = mStore.find("users", "username", username);
		if (user == null || !text(user, "password").equals(password))
			return "";
		String logkey = "lk" + mStore.newId();
		mStore.map("logkeys").addProperty(logkey, text(user, "id"));
		JsonObject bean = new JsonObject();
		bean.addProperty("logkey", logkey);
		bean.addProperty("userid", text(user, "id"));
		bean.addProperty("type", text(user, "type").isEmpty() ? "personal" : text(user, "type"));
		return GSON.toJson(bean);
	}

	private JsonArray dictionary(String name) {
		return mStore.map("hiring").getAsJsonArray(name);
	}

	private String userOf(String logkey) {
		JsonElement userid = logkey == null ? null : mStore.map("logkeys").get(logkey);
		return userid == null ? null : userid.getAsString();
	}

	/** 用户的资料或简历；没有时为"" */
	private String view(String collection, String userid) {
		JsonElement o = userid == null ? null : mStore.map(collection).get(userid);
		return o == null ? "" : GSON.toJson(o);
	}

	/** 保存logkey用户的obj.*字段；logkey不对时为"error" */
	private String update(String collection, Map<String, String> q, String... fields) {
		String userid = userOf(q.get("logkey"));
		if (userid == null)
			return "error";
		JsonObject o = new JsonObject();
		if (collection.equals("resumes"))
			o.addProperty("userid", userid);
		for (String f : fields)
			o.addProperty(f, q.get("obj." + f));
		mStore.map(collection).add(userid, o);
		return "";
	}

	/** 发布招聘信息 */
	private String insertJob(Map<String, String> q) {
		String userid = userOf(q.get("logkey"));
		if (userid == null || !"insert".equals(q.get("Action")))
			return "error";
		JsonObject job = new JsonObject();
		job.addProperty("infoid", mStore.newId());
		job.addProperty("userid", userid);
		job.addProperty("moditime", Store.now());
		for (Map.Entry<String, String> e : q.entrySet()) {
			if (e.getKey().startsWith("obj."))
				job.addProperty(e.getKey().substring(4), e.getValue());
		}
		mStore.all("jobs").add(job);
		return "";
	}
}

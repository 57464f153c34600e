package tsou.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 服务器的数据：种子数据 stubs/seed.json 加上 app 发来的内容(评论、收藏、购物车、订单、用户……)。
 * 数据按集合名存放(种子文件的顶层键)，每个集合是对象数组或以 id 为键的对象。
 */
class Store {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final int PAGE_SIZE = 10;

	private final File mSeed;
	private JsonObject mData;
	/** 上传的图片：文件名 -> PNG */
	private final Map<String, byte[]> mUploads = new HashMap<String, byte[]>();
	private int mNextId;

	Store(File seed) {
		mSeed = seed;
		reset();
	}

	/** 回到种子数据 */
	void reset() {
		try {
			mData = JsonParser.parseString(new String(Files.readAllBytes(mSeed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("seed " + mSeed, e);
		}
		mUploads.clear();
		mNextId = maxId(mData) + 1;
	}

	/** 种子中最大的数字id，新id从它之后开始(各类数据的id都不重复) */
	private static int maxId(JsonElement e) {
		int max = 0;
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray())
				max = Math.max(max, maxId(x));
		} else if (e.isJsonObject()) {
			for (Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
				if (x.getKey().equals("id") && x.getValue().getAsString().matches("\\d{1,9}"))
					max = Math.max(max, Integer.parseInt(x.getValue().getAsString()));
				else
					max = Math.max(max, maxId(x.getValue()));
			}
		}
		return max;
	}

	String newId() {
		return String.valueOf(mNextId++);
	}

	/** 对象数组集合 */
	JsonArray all(String name) {
		return mData.getAsJsonArray(name);
	}

	/** 以键存取的集合(天气、预订项、招聘用户资料……) */
	JsonObject map(String name) {
		if (!mData.has(name))
			mData.add(name, new JsonObject());
		return mData.getAsJsonObject(name);
	}

	/** 集合中所有字段值依次相等的对象：where("cart", "uid", "2", "proid", "1038") */
	List<JsonObject> where(String name, String... fieldValues) {
		return where(all(name), fieldValues);
	}

	static List<JsonObject> where(JsonArray array, String... fieldValues) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : array) {
			JsonObject o = e.getAsJsonObject();
			boolean match = true;
			for (int i = 0; i < fieldValues.length; i += 2)
				match &= text(o, fieldValues[i]).equals(fieldValues[i + 1] == null ? "" : fieldValues[i + 1]);
			if (match)
				list.add(o);
		}
		return list;
	}

	JsonObject find(String name, String... fieldValues) {
		List<JsonObject> list = where(name, fieldValues);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 新的在前 */
	void addFirst(String name, JsonObject o) {
		JsonArray array = all(name);
		JsonArray result = new JsonArray();
		result.add(o);
		result.addAll(array);
		mData.add(name, result);
	}

	boolean remove(String name, JsonObject o) {
		return all(name).remove(o);
	}

	byte[] upload(String name) {
		return mUploads.get(name);
	}

	/**
	 * 保存app上传的图片(逗号分隔的有符号十进制字节)，返回图片名；没有图片(null、""、"0.gif"或其他格式)时为"0.gif"
	 */
	String saveUpload(String logo) {
		if (logo == null || !logo.contains(","))
			return "0.gif";
		List<Byte> bytes = new ArrayList<Byte>();
		for (String b : logo.split(",")) {
			if (!b.trim().isEmpty())
				bytes.add(Byte.parseByte(b.trim()));
		}
		byte[] png = new byte[bytes.size()];
		for (int i = 0; i < png.length; i++)
			png[i] = bytes.get(i);
		String name = "up" + newId() + ".png";
		mUploads.put(name, png);
		return name;
	}

	/** 字段的字符串值，没有时为"" */
	static String text(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** 当前时间，服务器的时间格式(时间戳的文字)："yyyy-MM-dd HH:mm:ss.0" */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0").format(new Date());
	}

	/** 第page页(0和1都是第一页)，超出最后一页为"[]" */
	static String page(List<JsonObject> list, String page) {
		int p = 1;
		try {
			p = Math.max(1, Integer.parseInt(page.trim()));
		} catch (Exception e) {
		}
		JsonArray array = new JsonArray();
		for (int i = (p - 1) * PAGE_SIZE; i < Math.min(list.size(), p * PAGE_SIZE); i++)
			array.add(list.get(i));
		return GSON.toJson(array);
	}
}

/*
 * Company record for the map, with maplat and maplng plus listing fields, and a parser that turns
 * a JSON array string into a list of these records through Gson. Gson fills the private fields by
 * matching JSON keys to field names, which is why there are no setters.
 */
package tsou.lib.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的企业信息
 */
public class CompanyInfo {

	/**
	 * One shared instance created at class load; getCompanyInfo returns it so callers can reach
	 * shiftCompanylist without building their own object.
	 */
	private static CompanyInfo sCompanyInfo = new CompanyInfo();

	private String address;
	private String chid;
	private String chid1;
	private String cid;
	private String click;
	private String content;
	private String des;
	private String id;
	private String logo;
	private String maplat;
	private String maplng;
	private String regtime;
	private String score;
	private String sort;
	private String tel;
	private String title;

	public static CompanyInfo getCompanyInfo() {
		return sCompanyInfo;
	}

	/** 把服务器返回的JSON数组转为企业列表 */
	public List<CompanyInfo> shiftCompanylist(String json) {
		// Gson gives null for a null or empty string, which becomes an empty list below; malformed
		// JSON throws JsonSyntaxException.
		List<CompanyInfo> list = new Gson().fromJson(json, new TypeToken<ArrayList<CompanyInfo>>() {
		}.getType());
		return list == null ? new ArrayList<CompanyInfo>() : list;
	}

	public String getAddress() {
		return address;
	}

	public String getChid() {
		return chid;
	}

	public String getChid1() {
		return chid1;
	}

	public String getCid() {
		return cid;
	}

	public String getClick() {
		return click;
	}

	public String getContent() {
		return content;
	}

	public String getDes() {
		return des;
	}

	public String getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getMaplat() {
		return maplat;
	}

	public String getMaplng() {
		return maplng;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getScore() {
		return score;
	}

	public String getSort() {
		return sort;
	}

	public String getTel() {
		return tel;
	}

	public String getTitle() {
		return title;
	}
}

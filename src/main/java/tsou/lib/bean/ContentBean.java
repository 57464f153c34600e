/*
 * Holds the data for a detail page. The constructor picks the content id and copies the title and
 * logo from a list item. The detail-specific fields have getters only and are not set by any code
 * here.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;

/**
 * 详情页的内容对象：由列表项构造时取出该类型的内容id，由服务器Detail接口填充其余字段
 */
public class ContentBean extends TsouBean {

	/**
	 * Fixes the serialization id so the class stays compatible with previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String chid;
	private String regtime;
	private String content;
	private String tel;
	private String address;
	private String maplat;
	private String maplng;
	private String price1;
	private String price2;
	private String endtime;

	public ContentBean(String type, TsouBean item) {
		this.type = type;
		if (item != null) {
			// Candidate ids in priority order are the blog bid, the gid (only for GROUP), proid,
			// iid and id. For example, a GROUP item with gid "7" and id "3" gets id "7".
			String[] ids = { item instanceof BlogBean ? ((BlogBean) item).getBid() : null, TypeConstant.GROUP.equals(type) ? item.getGid() : null, item.getProid(),
					item.getIid(), item.getId() };
			for (String s : ids) {
				// The first candidate that HelpClass.isEmpty rejects wins, so an empty
				// higher-priority id falls through to the next.
				if (!HelpClass.isEmpty(s)) {
					id = s;
					break;
				}
			}
			title = item.getTitle();
			logo = item.getLogo();
		}
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getChid() {
		return chid;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getContent() {
		return content;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getMaplat() {
		return maplat;
	}

	public String getMaplng() {
		return maplng;
	}

	public String getPrice1() {
		return price1;
	}

	public String getPrice2() {
		return price2;
	}

	public String getEndtime() {
		return endtime;
	}
}

/*
 * Base data object with the id variants, title and logo shared by list items. The type, chid,
 * typeid, des and regtime accessors here are only defaults, which subclasses override when they
 * hold those fields.
 */
package tsou.lib.base;

import java.io.Serializable;

/**
 * 所有数据对象的基类，各id及标题、图片由服务器的JSON填充
 */
public class TsouBean implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String iid;
	protected String proid;
	protected String gid;
	protected String title;
	protected String logo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIid() {
		return iid;
	}

	public String getProid() {
		return proid;
	}

	public String getGid() {
		return gid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	// 以下属性由带有这些字段的子类提供
	public String getType() {
		// Returns null unless overridden, e.g. NeedsBean returns its own type.
		return null;
	}

	public void setType(String type) {
	}

	public String getChid() {
		return null;
	}

	public void setChid(String chid) {
	}

	public String getTypeid() {
		return null;
	}

	public void setTypeid(String typeid) {
	}

	/**
	 * Values passed to des or regtime on a bean without an override are dropped; ImageListBean
	 * stores both.
	 */
	public void setDes(String des) {
	}

	public void setRegtime(String regtime) {
	}
}

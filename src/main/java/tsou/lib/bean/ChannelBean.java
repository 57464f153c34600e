/*
 * Holds one channel record as plain string fields plus a list of child channels, so a channel tree
 * is built by nesting instances through son. The title value is not declared here; it is read and
 * written as a field inherited from TsouBean. Six setters override TsouBean methods, so code that
 * only knows TsouBean can fill a ChannelBean. No value is checked or converted, and each stays as
 * the string passed in.
 */
package tsou.lib.bean;

import java.util.List;

import tsou.lib.base.TsouBean;

public class ChannelBean extends TsouBean {
	
	// region Variable
	private static final long serialVersionUID = -5407384974941403460L;

	private String sort;
	private String type;
	private String chid;
	private String chid1;
	private String typeid;
	private String area;
	private String is_del;
	private String cid;
	private String content;
	private String chstep;
	private String visible;
	private String regtime;
	private String des;

	/**
	 * Child channels of this one, each possibly with its own son list. It is null until setSon
	 * runs, and setSon stores the caller's list reference, so later edits to that list show here.
	 */
	private List<ChannelBean> son;

	public ChannelBean() {
	}

	// endregion

	public String getArea() {
		return area;
	}

	public String getChid() {
		return chid;
	}

	public String getChid1() {
		return chid1;
	}

	public String getChstep() {
		return chstep;
	}

	public String getCid() {
		return cid;
	}

	public String getContent() {
		return content;
	}

	public String getDes() {
		return des;
	}

	public String getIs_del() {
		return is_del;
	}

	public String getRegtime() {
		return regtime;
	}

	public List<ChannelBean> getSon() {
		return son;
	}

	public String getSort() {
		return sort;
	}

	/**
	 * Returns the title field inherited from TsouBean, which setTitle below writes.
	 */
	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getVisible() {
		return visible;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setChid1(String chid1) {
		this.chid1 = chid1;
	}

	public void setChstep(String chstep) {
		this.chstep = chstep;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public void setSon(List<ChannelBean> son) {
		this.son = son;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}
	
	// region TsouBean implementation

	@Override
	public void setChid(String variable) {
		this.chid = variable;
	}

	@Override
	public void setDes(String variable) {
		this.des = variable;
	}

	@Override
	public void setRegtime(String variable) {
		this.regtime = variable;
	}

	@Override
	public void setTitle(String variable) {
		this.title = variable;
	}

	@Override
	public void setType(String variable) {
		this.type = variable;
	}

	@Override
	public void setTypeid(String variable) {
		this.typeid = variable;
	}
	
	// endregion

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		// Only content, son and title are printed. son goes through List.toString, which calls
		// toString on each child, so the whole subtree appears nested in the text.
		builder.append("ChannelBean [content=")
				.append(content).append(", son=").append(son)
				.append(", title=").append(title).append("]");
		return builder.toString();
	}
}

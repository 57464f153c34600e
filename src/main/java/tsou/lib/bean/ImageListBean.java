/*
 * Item used by the product, group-buy and top-list adapters. Besides title and logo it carries
 * price2, contact, location and sales fields. It overrides TsouBean's getChid, setChid, setDes and
 * setRegtime, so those values are stored here instead of being ignored.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ImageListBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String chid;
	private String chid1;
	private String cid;
	private String click;
	private String content;
	private String des;
	/**
	 * ProductAdapter treats the exact text "0.0" as no quote, while GroupAdapter shows whatever
	 * text it holds.
	 */
	private String price2;
	private String tel;
	private String address;
	private String regtime;
	private String numsale;
	private String maplat;
	private String maplng;
	private String score;
	private String sort;

	@Override
	public String getChid() {
		return chid;
	}

	public String getDes() {
		return des;
	}

	public String getPrice2() {
		return price2;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getNumsale() {
		return numsale;
	}

	@Override
	public void setChid(String chid) {
		this.chid = chid;
	}

	/**
	 * chid1, cid, click, content, maplat, maplng, score and sort have setters but no getters in
	 * this class.
	 */
	public void setChid1(String chid1) {
		this.chid1 = chid1;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void setDes(String des) {
		this.des = des;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public void setMaplat(String maplat) {
		this.maplat = maplat;
	}

	public void setMaplng(String maplng) {
		this.maplng = maplng;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}

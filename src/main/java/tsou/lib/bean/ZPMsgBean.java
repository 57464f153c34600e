/*
 * Serializable holder for one job posting: its title and details, requirements, headcount, salary
 * range, deadline, update time, and the ids of its owner user and list. Every field has a plain
 * getter and setter with no parsing or checks. Numbers such as nums and dates such as stoptime and
 * moditime therefore stay in whatever text form the caller supplies.
 */
package tsou.lib.bean;

import java.io.Serializable;

/**
 * 用于存储招聘信息部分的信息
 */
public class ZPMsgBean implements Serializable {
	/**
	 * Fixed serialization id. Changing it makes previously serialized postings fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String content;				//界面详情
	private String eduid;				//学历
	/**
	 * The flag is kept as text. The class gives no meaning to particular values, so callers decide
	 * how to read it.
	 */
	private String fresh;				//是否为应届生
	private String infoid;				//招聘信息id
	private String language;			//语言要求
	private String moditime;			//更新时间
	/**
	 * The headcount is a string, so any arithmetic on it needs parsing by the caller.
	 */
	private String nums;				//招聘人数
	private String space;				//擅长领域
	private String stoptime;			//招聘截止日期
	private String title;				//招聘头
	private String typeid;				//信息所属的列表的id
	private String userid;				//用户id
	/**
	 * The salary bounds are separate strings that are never compared here.
	 */
	private String wagehigh;			//薪资最高
	private String wagelow;				//薪资最低
	private String workmode;			//工作类型
	private String years;				//要求工作经验
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getEduid() {
		return eduid;
	}
	public void setEduid(String eduid) {
		this.eduid = eduid;
	}
	public String getFresh() {
		return fresh;
	}
	public void setFresh(String fresh) {
		this.fresh = fresh;
	}
	public String getInfoid() {
		return infoid;
	}
	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getModitime() {
		return moditime;
	}
	public void setModitime(String moditime) {
		this.moditime = moditime;
	}
	public String getNums() {
		return nums;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	public String getSpace() {
		return space;
	}
	public void setSpace(String space) {
		this.space = space;
	}
	public String getStoptime() {
		return stoptime;
	}
	public void setStoptime(String stoptime) {
		this.stoptime = stoptime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getWagehigh() {
		return wagehigh;
	}
	public void setWagehigh(String wagehigh) {
		this.wagehigh = wagehigh;
	}
	public String getWagelow() {
		return wagelow;
	}
	public void setWagelow(String wagelow) {
		this.wagelow = wagelow;
	}
	public String getWorkmode() {
		return workmode;
	}
	public void setWorkmode(String workmode) {
		this.workmode = workmode;
	}
	public String getYears() {
		return years;
	}
	public void setYears(String years) {
		this.years = years;
	}
	
	
	
	
	
	
}

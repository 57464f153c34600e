/*
 * Serializable holder for one user's job-seeker profile: summary, education, experience, tags,
 * wished industries and a salary range. Each value is a string with a plain getter and setter, and
 * nothing is parsed or validated.
 */
package tsou.lib.bean;

import java.io.Serializable;

public class ZPJlBean implements Serializable{
	
	/**
	 * Fixed serialization id. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String userid;					//用户id
	private String demand;					//简介
	private String eduid;					//学历
	private String experience;				//工作经验
	private String tags;					//个性标签
	private String typelist;				//期望行业
	/**
	 * The two salary bounds are independent strings. No setter parses or compares them, so any
	 * ordering between them is up to the caller.
	 */
	private String wagehigh;				//期望月薪最高
	private String wagelow;					//期望月薪最低
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getDemand() {
		return demand;
	}
	public void setDemand(String demand) {
		this.demand = demand;
	}
	public String getEduid() {
		return eduid;
	}
	public void setEduid(String eduid) {
		this.eduid = eduid;
	}
	public String getExperience() {
		return experience;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getTypelist() {
		return typelist;
	}
	public void setTypelist(String typelist) {
		this.typelist = typelist;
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
	
	
	
}

package tsou.lib.bean;

/**
 * Plain record with industryid and title strings, read through getters only.
 */
public class IndustryBean {

	private String industryid;
	private String title;

	public String getIndustryid() {
		return industryid;
	}

	public String getTitle() {
		return title;
	}
}

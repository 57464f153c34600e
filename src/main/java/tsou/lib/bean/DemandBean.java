package tsou.lib.bean;

/**
 * Plain record with typeid and title strings, read through getters only.
 */
public class DemandBean {

	private String typeid;
	private String title;

	public String getTypeid() {
		return typeid;
	}

	public String getTitle() {
		return title;
	}
}

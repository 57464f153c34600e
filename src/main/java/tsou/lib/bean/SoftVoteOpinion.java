/*
 * Vote option that is not a TsouBean; click is kept as a string while isopen is an int, and every
 * field is read-only.
 */
package tsou.lib.bean;

public class SoftVoteOpinion {

	private String id;
	private String iid;
	private String answer;
	private String click;
	private int isopen;

	public String getId() {
		return id;
	}

	public String getIid() {
		return iid;
	}

	public String getAnswer() {
		return answer;
	}

	public String getClick() {
		return click;
	}

	public int getIsopen() {
		return isopen;
	}
}

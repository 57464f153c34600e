/*
 * Pairs an id with display text. Both are public mutable fields first set by the constructor.
 */
package tsou.lib.bean;

/**
 * 用于存储搜索行的item所需的基本参数
 */
public class ZpItemBean {

	public String id;
	public String str;

	public ZpItemBean(String id, String str) {
		this.id = id;
		this.str = str;
	}
}

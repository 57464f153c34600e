/*
 * Order record that keeps every value as a string, including number, time, quantity, price,
 * payment and shipping state, pay info and address, with getters only.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class OrderBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String ordernum;
	private String regtime;
	private String num;
	private String price;
	/**
	 * payStatus and sendStatus hold the raw states, while the matching *String fields hold
	 * separate display text; nothing here keeps the two in step.
	 */
	private String payStatus;
	private String sendStatus;
	private String payStatusString;
	private String sendStatusString;
	private String payInfo;
	private String payTime;
	private String addr;

	public String getOrdernum() {
		return ordernum;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public String getPayStatusString() {
		return payStatusString;
	}

	public String getSendStatusString() {
		return sendStatusString;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getAddr() {
		return addr;
	}
}

/*
 * Mutable bean for a payment response: the client and service trade numbers, a notify URL, a play
 * flag and three short-named fields. Each accessor reads or writes its field directly, with no
 * checks.
 */
package com.alnovio.cooperation.container.bean;

public class PayResponse {
	// field names match the serialized response keys
	private String _a;
	private String _acc;
	private String _b;
	private String cpTradeNo;
	/**
	 * Held as a String, not a boolean, so it keeps whatever text the response carried.
	 */
	private String isPlay;
	private String notifyUrl;
	private String ssdkTradeNo;
	
	public String getCpTradeNo() {
		return cpTradeNo;
	}
	public String getIsPlay() {
		return isPlay;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public String getSsdkTradeNo() {
		return ssdkTradeNo;
	}
	public String get_a() {
		return _a;
	}
	public String get_acc() {
		return _acc;
	}
	public String get_b() {
		return _b;
	}
	public void setCpTradeNo(String cpTradeNo) {
		this.cpTradeNo = cpTradeNo;
	}
	public void setIsPlay(String isPlay) {
		this.isPlay = isPlay;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	public void setSsdkTradeNo(String ssdkTradeNo) {
		this.ssdkTradeNo = ssdkTradeNo;
	}
	/**
	 * Accessors for the underscore fields keep the field names as they stand.
	 */
	public void set_a(String s) {
		_a = s;
	}
	public void set_acc(String s) {
		_acc = s;
	}
	public void set_b(String s) {
		_b = s;
	}
}

/*
 * Mutable bean carrying one payment request: the trade number, fee, callback URL, buyer role and
 * server, subject, body, charge date and pay method. Every field keeps its Java default (null or
 * 0) until its setter runs, and no setter checks or links values.
 */
package com.alnovio.cooperation.container.bean;

public class PayInfo {
	/**
	 * The literal "ALL" is the pay-method value this class names.
	 */
	public final static String PAY_METHOD_ALL = "ALL";
	
	private String body;
	private long chargeDate;
	
	private String cpCallbackUrl;
	
	private String cpTradeNo;
	private String exInfo;
	private String payMethod;
	private String roleId;
	private String roleName;
	
	private String serverName;
	private int serverId;
	private String subject;
	/**
	 * Declared as Number, so any boxed numeric type can be stored; it stays null until setCpFee is
	 * called.
	 */
	private Number cpFee;
	/**
	 * Returns its own copy of the literal rather than PAY_METHOD_ALL, so editing one leaves the
	 * other unchanged.
	 */
	public static String getPayMethodAll() {
		return "ALL";
	}
	public String getBody() {
		return body;
	}
	public long getChargeDate() {
		return chargeDate;
	}
	public String getCpCallbackUrl() {
		return cpCallbackUrl;
	}
	public Number getCpFee() {
		return cpFee;
	}
	public String getCpTradeNo() {
		return cpTradeNo;
	}
	public String getExInfo() {
		return exInfo;
	}
	public String getPayMethod() {
		return payMethod;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getRoleName() {
		return roleName;
	}
	public int getServerId() {
		return serverId;
	}
	public String getServerName() {
		return serverName;
	}
	public String getSubject() {
		return subject;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setChargeDate(long chargeDate) {
		this.chargeDate = chargeDate;
	}
	public void setCpCallbackUrl(String cpCallbackUrl) {
		this.cpCallbackUrl = cpCallbackUrl;
	}
	public void setCpFee(Number cpFee) {
		this.cpFee = cpFee;
	}
	public void setCpTradeNo(String cpTradeNo) {
		this.cpTradeNo = cpTradeNo;
	}
	public void setExInfo(String exInfo) {
		this.exInfo = exInfo;
	}
	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	} 
}

/*
 * Plain mutable bean that describes one payment order: who pays, for what, on which server and
 * role, and where the result goes. Nothing is validated. Unset numbers stay 0 and unset strings
 * stay null, and everything is passed on exactly as the caller set it.
 */
package com.rennonix.gamesdk.outer.model;

public class PaymentInfo {

    private String cpTradeNo;
    /**
     * Holds the amount as a decimal. In TTYUYINUserTest, a PayParams price of 1999 arrives here as
     * 19.99, including when the default locale is German.
     */
    private double cpFee;
    private String subject;
    private String body;
    private String exInfo;
    private String payMethod;
    private String cpCallbackUrl;
    private String serverName;
    /**
     * An int, unlike roleId, which is a String. The tests fill it from the server ID in the
     * submitted role data, for example 7.
     */
    private int serverId;
    private String roleId;
    private String roleName;
    /**
     * Its unit is not fixed by this class, and it stays 0 unless set.
     */
    private long chargeDate;

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    public double getCpFee() {
        return cpFee;
    }

    public void setCpFee(double cpFee) {
        this.cpFee = cpFee;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExInfo() {
        return exInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getCpCallbackUrl() {
        return cpCallbackUrl;
    }

    public void setCpCallbackUrl(String cpCallbackUrl) {
        this.cpCallbackUrl = cpCallbackUrl;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public long getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(long chargeDate) {
        this.chargeDate = chargeDate;
    }
}

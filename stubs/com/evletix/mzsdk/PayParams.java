// Plain stand-in for the MZSDK aggregator host (which loads channel adapters), not that host.
package com.evletix.mzsdk;

public class PayParams {
    private int price;
    private String roleName;
    private String productDesc;
    private String orderID;
    private String productName;
    private String payNotifyUrl;
    private String productId;
    private String extension;

    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getPayNotifyUrl() { return payNotifyUrl; }
    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
}

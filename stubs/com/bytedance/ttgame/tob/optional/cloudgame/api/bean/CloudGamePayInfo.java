// Stand-in for the cloud-game module's pay request (com.bytedance.ttgame.tob.optional.cloudgame): the game's order.
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

public class CloudGamePayInfo {
    private String cpOrderId;
    private String sdkOpenId;
    private int amountInCent;
    private String productId;
    private String productName;
    private String productDesc;
    private String callbackUrl;
    private String productType;
    private int productNumber;
    private String extraInfo;
    private String sdkParam;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public int getAmountInCent() {
        return amountInCent;
    }

    public void setAmountInCent(int amountInCent) {
        this.amountInCent = amountInCent;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSdkParam(String sdkParam) {
        this.sdkParam = sdkParam;
    }
}

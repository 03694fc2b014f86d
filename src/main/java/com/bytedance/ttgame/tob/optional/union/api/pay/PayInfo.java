/*
 * Carries one order from the game into the pay call: the game's order id, the buyer's sdkOpenId,
 * the price, the product's id, name, description, type and count, a callback URL and two free-form
 * strings. It is a mutable bean with no checks, so empty or null fields are kept exactly as set.
 */
package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * The game's order: what is bought and for how much (in cents).
 */
public class PayInfo {
    private String cpOrderId;
    private String sdkOpenId;
    /**
     * Whole cents in an int: a price of 6.00 is 600, and 2147483647 cents is the largest value it
     * can hold; there is no fractional part.
     */
    private int amountInCent;
    private String productId;
    private String productName;
    private String productDesc;
    private String callbackUrl;
    private String productType;
    /**
     * Stored apart from amountInCent; neither field is computed from the other, and the amount is
     * not multiplied by this count here.
     */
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * In live mode this is the cashier scheme itself; otherwise empty.
     */
    public String getSdkParam() {
        return sdkParam;
    }

    public void setSdkParam(String sdkParam) {
        this.sdkParam = sdkParam;
    }

    @Override
    public String toString() {
        // Writes all eleven fields, strings in single quotes, so a null field shows as 'null' and
        // callbackUrl and extraInfo appear verbatim in the returned string.
        return "PayInfo{" +
                "cpOrderId='" + cpOrderId + '\'' +
                ", sdkOpenId='" + sdkOpenId + '\'' +
                ", amountInCent=" + amountInCent +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                ", productType='" + productType + '\'' +
                ", productNumber=" + productNumber +
                ", extraInfo='" + extraInfo + '\'' +
                ", sdkParam='" + sdkParam + '\'' +
                '}';
    }
}

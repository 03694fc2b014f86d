/*
 * Both constructors and the two static factories set at most the sdk code and message;
 * channelCode, channelMsg, gameOrderId and gameProductId stay null until their setters run, and
 * the no-arg constructor leaves sdkCode at 0, which already reads as success.
 */
package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * The result handed to the game: the sdk code and message (0 is success), the pay channel's own
 * code and message, and the game's order and product ids.
 */
public class PayResult {
    private int sdkCode;
    private String sdkMessage;
    private String channelCode;
    private String channelMsg;
    private String gameOrderId;
    private String gameProductId;

    public PayResult() {
    }

    public PayResult(int sdkCode, String sdkMessage) {
        this.sdkCode = sdkCode;
        this.sdkMessage = sdkMessage;
    }

    /**
     * Gives code 0 with the message "success"; no other field is set.
     */
    public static PayResult newSuccessPayResult() {
        return new PayResult(0, "success");
    }

    /**
     * Passes code and message through unchanged; the code is not checked, so a caller passing 0
     * gets a result that reads as success.
     */
    public static PayResult newRocketErrorPayResult(int code, String message) {
        return new PayResult(code, message);
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public void setSdkCode(int sdkCode) {
        this.sdkCode = sdkCode;
    }

    public String getSdkMessage() {
        return sdkMessage;
    }

    public void setSdkMessage(String sdkMessage) {
        this.sdkMessage = sdkMessage;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelMsg() {
        return channelMsg;
    }

    public void setChannelMsg(String channelMsg) {
        this.channelMsg = channelMsg;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    @Override
    public String toString() {
        // Prints all six fields; strings are quoted and a null one shows as 'null'.
        return "PayResult{" +
                "sdkCode=" + sdkCode +
                ", sdkMessage='" + sdkMessage + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", channelMsg='" + channelMsg + '\'' +
                ", gameOrderId='" + gameOrderId + '\'' +
                ", gameProductId='" + gameProductId + '\'' +
                '}';
    }
}

// Stand-in for the cloud-game module's pay result (com.bytedance.ttgame.tob.optional.cloudgame): 0 is paid.
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

public class CloudGamePayResult {
    private final int sdkCode;
    private final String sdkMessage;
    private final String gameOrderId;
    private final String gameProductId;

    public CloudGamePayResult(int sdkCode, String sdkMessage, String gameOrderId, String gameProductId) {
        this.sdkCode = sdkCode;
        this.sdkMessage = sdkMessage;
        this.gameOrderId = gameOrderId;
        this.gameProductId = gameProductId;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public String getSdkMessage() {
        return sdkMessage;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }
}

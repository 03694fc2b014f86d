/*
 * Holds one binding's inputs as public fields. The setters only assign and return nothing, so they
 * cannot chain. Several fields have no setter and are written directly.
 */
package com.android.ttcjpaysdk.base.service.bean;

import com.android.ttcjpaysdk.base.service.ICJPayNormalBindCardService;

import org.json.JSONObject;

/**
 * The parameters of one card binding: where it comes from and what it is for.
 */
public class NormalBindCardBean {
    /**
     * No default: stays null until setType or a direct write.
     */
    public ICJPayNormalBindCardService.SourceType type;
    /**
     * Defaults to the BizType constant Null, an enum value rather than a null reference.
     */
    public ICJPayNormalBindCardService.BizType bizType = ICJPayNormalBindCardService.BizType.Null;
    public JSONObject hostInfoJSON;
    public JSONObject processInfo;
    /**
     * No setter; null until written directly.
     */
    public JSONObject bankItemInfo;
    public String source = "";
    public String bindCardInfo = "";
    public String payType = "";
    public String bizOrderType = "";
    /**
     * Defaults to 0; no setter.
     */
    public int bindSourceType;
    /**
     * The one boolean that starts true; it has no setter.
     */
    public boolean needAuthGuide = true;
    public boolean front;
    public boolean isCardBinAutoFocus;

    public boolean isFront() {
        return front;
    }

    public void setFront(boolean front) {
        this.front = front;
    }

    public void setType(ICJPayNormalBindCardService.SourceType type) {
        this.type = type;
    }

    public void setBizType(ICJPayNormalBindCardService.BizType bizType) {
        this.bizType = bizType;
    }

    public void setHostInfoJSON(JSONObject hostInfoJSON) {
        this.hostInfoJSON = hostInfoJSON;
    }

    public void setProcessInfo(JSONObject processInfo) {
        this.processInfo = processInfo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setBindCardInfo(String bindCardInfo) {
        this.bindCardInfo = bindCardInfo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}

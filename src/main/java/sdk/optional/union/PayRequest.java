package sdk.optional.union;

import org.json.JSONObject;

/**
 * An order the game already created: its pay token, pay channel, trade info and product info.
 */
public class PayRequest {
    public String payToken;
    public String payChannel;
    public JSONObject tradeInfo;
    public JSONObject productInfo;

    public PayRequest() {
    }

    public PayRequest(String payToken, String payChannel, JSONObject tradeInfo, JSONObject productInfo) {
        this.payToken = payToken;
        this.payChannel = payChannel;
        this.tradeInfo = tradeInfo;
        this.productInfo = productInfo;
    }

    public PayOrderInfo toOrderInfo() {
        return new PayOrderInfo(payToken, payChannel, tradeInfo, productInfo);
    }
}

// Stand-in for the integrated cashier's server (gateway "/gateway-u/<method>" for tp.cashdesk.trade_create,
// trade_create_by_token, trade_query and query_sign_info, and the face ticket
// bytepay.member_product.get_live_detection_ticket_v2). Calls must carry a valid sign (the key is the one the
// cashier's settings hold). A created trade offers bytepay (a balance of 10.00, with combine pay when it is short of
// the amount, and a bound card), alipay and wx; an order placed by the merchant (placeOrder) is the token's; nothing here
// pays: trade_query reports a trade paid only after a test's own markPaid(tradeNo). A token starting "sign-" is an
// order that also signs a withholding agreement (biz_type sign_and_pay) until it is created again with
// pay_source sign_and_pay, which is what the sign page does once the user agreed.
package standin;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IntegratedEndpoints {
    public static final String CODE_OK = "CA0000";
    public static final String CODE_SIGN_ERROR = "GW400008";
    public static final String CODE_NO_TRADE = "CA3001";

    /** Trades by trade_no: amount (cents), and 1 once a test marked the trade paid. */
    private static final Map<String, long[]> TRADES = new ConcurrentHashMap<>();
    private static final Map<String, String> NAMES = new ConcurrentHashMap<>();
    /** The face route the next ticket names (AILABFIA runs the host's face SDK). */
    public static volatile String faceLiveRoute = "AILABFIA";
    /** Whether the user has already signed the face agreement. */
    public static volatile boolean faceSigned = true;
    /** Orders the merchant placed, by their pay token: amount (cents), trade_name and show_style. */
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    /** The user's wallet balance in cents. */
    public static final long BALANCE = 1000;

    public static void install() {
        for (String method : new String[]{"tp.cashdesk.trade_create", "tp.cashdesk.trade_create_by_token",
                "tp.cashdesk.trade_query", "tp.cashdesk.query_sign_info",
                "bytepay.member_product.get_live_detection_ticket_v2"}) {
            StandInServer.handle("/gateway-u/" + method, IntegratedEndpoints::gateway);
        }
    }

    /** The merchant places an order (the run's amount, name and counter style); the pay link carries the token. */
    public static void placeOrder(String token, long amount, String tradeName, int showStyle) {
        try {
            ORDERS.put(token, new JSONObject().put("amount", amount).put("trade_name", tradeName).put("show_style", showStyle));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests only: the trade is reported paid from now on. */
    public static void markPaid(String tradeNo) {
        TRADES.computeIfAbsent(tradeNo, k -> new long[2])[1] = 1;
    }

    private static String gateway(StandInServer.Request request) throws Exception {
        String method = request.path.substring("/gateway-u/".length());
        if (!CashierEndpoints.signValid(request.params) || !method.equals(request.param("method"))) {
            return CashierEndpoints.respond(CODE_SIGN_ERROR, "sign error", null);
        }
        JSONObject biz = request.param("biz_content").isEmpty() ? new JSONObject() : new JSONObject(request.param("biz_content"));
        switch (method) {
            case "tp.cashdesk.trade_create":
                return CashierEndpoints.respond(CODE_OK, "success", new JSONObject().put("data", counter(biz, "")));
            case "tp.cashdesk.trade_create_by_token":
                if (biz.optString("token").isEmpty()) {
                    return CashierEndpoints.respond(CODE_NO_TRADE, "no trade for this token", null);
                }
                JSONObject order = ORDERS.get(biz.optString("token"));
                for (String key : order == null ? new String[0] : new String[]{"amount", "trade_name", "show_style"}) {
                    biz.put(key, order.get(key));
                }
                JSONObject counter = counter(biz, biz.optString("token"));
                if (biz.optString("token").startsWith("sign-") && !biz.optString("pay_source").equals("sign_and_pay")) {
                    counter.put("biz_type", "sign_and_pay");
                }
                return CashierEndpoints.respond(CODE_OK, "success", new JSONObject().put("data", counter));
            case "tp.cashdesk.trade_query":
                return CashierEndpoints.respond(CODE_OK, "success", new JSONObject().put("data", query(biz.optString("trade_no"))));
            case "tp.cashdesk.query_sign_info":
                return CashierEndpoints.respond(CODE_OK, "success", new JSONObject().put("data", new JSONObject()
                        .put("is_set_pwd", true)
                        .put("deduct_method_desc", "bytepay")
                        .put("next_deduct_date", "2027-01-16")
                        .put("trade_amount", 100).put("real_trade_amount", 100)
                        .put("sign_template_info", new JSONObject().put("service_name", "withholding").put("page_title", "sign and pay")
                                .put("button_desc", "sign and pay"))));
            default:
                return ticket(biz);
        }
    }

    /** The checkout data of a new trade; amount and name come from the request (defaults 100 cents). */
    private static JSONObject counter(JSONObject biz, String token) throws JSONException {
        String tradeNo = "T" + (token.isEmpty() ? Long.toString(System.nanoTime()) : token);
        long amount = biz.optLong("amount", 100);
        TRADES.computeIfAbsent(tradeNo, k -> new long[2])[0] = amount;
        NAMES.put(tradeNo, biz.optString("trade_name", "order"));
        JSONObject balance = new JSONObject().put("sub_pay_type", "balance").put("title", "balance").put("status", "1")
                .put("index", 0).put("choose", true)
                .put("pay_type_data", new JSONObject().put("balance_amount", BALANCE).put("is_insufficient", amount > BALANCE)
                        .put("show_combine_pay", amount > BALANCE));
        JSONObject card = new JSONObject().put("sub_pay_type", "bank_card").put("title", "bank card 1234").put("status", "1")
                .put("index", 1)
                .put("pay_type_data", new JSONObject().put("bank_card_id", "card-1").put("card_no", "1234")
                        .put("front_bank_code", "CMB").put("card_type_name", "DEBIT"));
        JSONObject bytepay = new JSONObject().put("ptcode", "bytepay").put("status", 1).put("title", "wallet")
                .put("paytype_item", new JSONObject().put("paytype_info", new JSONObject()
                        .put("sub_pay_type_sum_info", new JSONObject()
                                .put("sub_pay_type_info_list", new JSONArray().put(balance).put(card)))));
        JSONArray items = new JSONArray().put(bytepay)
                .put(new JSONObject().put("ptcode", "alipay").put("status", 1).put("title", "alipay"))
                .put(new JSONObject().put("ptcode", "wx").put("status", 1).put("title", "wx"));
        return new JSONObject()
                .put("trade_info", tradeInfo(tradeNo))
                .put("cashdesk_show_conf", new JSONObject().put("left_time", 300).put("whether_show_left_time", true)
                        .put("show_style", biz.optInt("show_style", 0)))
                .put("paytype_items", items)
                .put("default_ptcode", "bytepay")
                .put("biz_type", biz.optString("biz_type"))
                .put("user_info", new JSONObject().put("balance_amount", BALANCE));
    }

    private static JSONObject tradeInfo(String tradeNo) throws JSONException {
        long[] trade = TRADES.get(tradeNo);
        JSONObject info = new JSONObject().put("trade_no", tradeNo).put("out_trade_no", tradeNo)
                .put("amount", trade != null ? trade[0] : 0)
                .put("trade_name", NAMES.getOrDefault(tradeNo, ""));
        info.put("trade_status", trade == null ? "FAIL" : trade[1] == 1 ? "SUCCESS" : "PROCESSING");
        return info;
    }

    private static JSONObject query(String tradeNo) throws JSONException {
        return new JSONObject().put("trade_info", tradeInfo(tradeNo));
    }

    /**
     * bytepay.cashdesk.query_pay_type (answered through CashierEndpoints): the methods the picker offers, balance,
     * two bound cards, a new card and credit pay with two plans, in two groups. The method named by
     * pre_trade_params (bank_card_id, or business_scene Pre_Pay_Credit / Pre_Pay_Balance) is the chosen one, else
     * the balance.
     */
    public static String payTypes(JSONObject biz) throws JSONException {
        JSONObject pre = biz.optString("pre_trade_params").isEmpty() ? new JSONObject() : new JSONObject(biz.optString("pre_trade_params"));
        String scene = pre.optString("business_scene");
        String chosenCard = pre.optString("bank_card_id");
        JSONArray list = new JSONArray()
                .put(method(0, "balance", "balance (10.00)", "", scene.isEmpty() || scene.equals("Pre_Pay_Balance")))
                .put(method(1, "bank_card", "bank card 1234", "card-1", chosenCard.equals("card-1")))
                .put(method(2, "bank_card", "bank card 5678", "card-2", chosenCard.equals("card-2")))
                .put(method(3, "new_bank_card", "add a bank card", "", false))
                .put(method(4, "credit_pay", "credit pay", "", scene.equals("Pre_Pay_Credit")));
        JSONObject credit = list.getJSONObject(4).getJSONObject("pay_type_data");
        credit.put("is_credit_activate", true).put("credit_pay_methods", new JSONArray()
                .put(new JSONObject().put("installment", "1").put("status", "1").put("title", "no installment").put("choose", true))
                .put(new JSONObject().put("installment", "3").put("status", "1").put("title", "3 installments")));
        JSONArray groups = new JSONArray()
                .put(new JSONObject().put("group_type", "payment_tool").put("group_title", "payment tools").put("display_new_bank_card_count", 1))
                .put(new JSONObject().put("group_type", "finance_channel").put("group_title", "finance channel").put("credit_pay_desc", "pay later"));
        JSONObject payTypeInfo = new JSONObject().put("sub_pay_type_sum_info", new JSONObject().put("sub_pay_type_info_list", list))
                .put("sub_pay_type_group_info_list", groups);
        return CashierEndpoints.respond("CD000000", "success", new JSONObject()
                .put("pre_trade_info", new JSONObject().put("paytype_info", payTypeInfo)));
    }

    private static JSONObject method(int index, String type, String title, String cardId, boolean chosen) throws JSONException {
        return new JSONObject().put("index", index).put("sub_pay_type", type).put("title", title).put("status", "1")
                .put("choose", chosen).put("pay_type_data", new JSONObject().put("bank_card_id", cardId)
                        .put("card_type", cardId.isEmpty() ? "" : "DEBIT").put("bank_code", cardId.isEmpty() ? "" : "CMB"));
    }

    /** A face ticket for the route set in faceLiveRoute. */
    private static String ticket(JSONObject biz) throws JSONException {
        JSONObject fields = new JSONObject()
                .put("ticket", "ticket-" + System.nanoTime())
                .put("scene", biz.optString("source"))
                .put("face_scene", biz.optString("face_scene"))
                .put("live_route", faceLiveRoute)
                .put("is_signed", faceSigned)
                .put("name_mask", "*name")
                .put("agreement_desc", "face agreement")
                .put("agreement_url", StandInServer.getBaseUrl() + "face/agreement");
        JSONObject response = fields.put("code", "MP000000").put("msg", "success");
        return new JSONObject().put("response", response).toString();
    }
}

/*
 * Holds payment settings that SettingsJsonParser reads under the "pay_config" name: result and
 * failure messages, the available pay channels, an Alipay method number and the live-pay domain
 * list. Field initializers give the values a new instance starts with, and load falls back to a
 * new instance when parsing returns null. Gson's SerializedName annotations map the JSON keys onto
 * the fields. PayChannel entries can be written to and rebuilt from an Android Parcel. isLegalUrl
 * checks a URL against the configured live-pay domains, calling matchesEntry once for each list
 * entry.
 */
package sdk.optional.union;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class PayConfig {
    /**
     * A channel's identity is the pair payChannel and paySubway. enabled and visible take no part
     * in equals or hashCode, so two entries with the same pair but different flags are equal, for
     * example in List.contains.
     */
    public static class PayChannel implements Parcelable {
        @SerializedName("pay_channel")
        public int payChannel;
        @SerializedName("pay_subway")
        public int paySubway;
        /**
         * Both flags start false, so a channel is disabled and hidden until code or settings set
         * them.
         */
        @Expose
        public boolean enabled = false;
        @Expose
        public boolean visible = false;

        public PayChannel() {
        }

        public PayChannel(int channel, int subway) {
            this.payChannel = channel;
            this.paySubway = subway;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: two ints, then two bytes.
         * Changing one side without the other shifts every later field.
         */
        public PayChannel(Parcel in) {
            payChannel = in.readInt();
            paySubway = in.readInt();
            enabled = in.readByte() != 0;
            visible = in.readByte() != 0;
        }

        /**
         * The Parcelable contract needs this static CREATOR to rebuild instances and arrays from a
         * Parcel.
         */
        public static final Creator<PayChannel> CREATOR = new Creator<PayChannel>() {
            @Override
            public PayChannel createFromParcel(Parcel in) {
                return new PayChannel(in);
            }

            @Override
            public PayChannel[] newArray(int size) {
                return new PayChannel[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PayChannel that = (PayChannel) o;

            if (payChannel != that.payChannel) return false;
            return paySubway == that.paySubway;
        }

        @Override
        public int hashCode() {
            // The hash is built the standard 31-multiplier way, e.g. channel 2 and subway 3 give
            // 31*2+3 = 65.
            int result = payChannel;
            result = 31 * result + paySubway;
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(payChannel);
            parcel.writeInt(paySubway);
            // Booleans are stored as one byte each, 1 for true and 0 for false, which the
            // constructor reverses with != 0.
            parcel.writeByte((byte) (enabled ? 1 : 0));
            parcel.writeByte((byte) (visible ? 1 : 0));
        }
    }

    /**
     * The settings key that load passes to the parser.
     */
    public static final String PAY_CONFIG_NAME = "pay_config";

    @SerializedName("allow_show_fail_toast")
    public boolean allowShowFailToast = true;

    @SerializedName("not_login_hints")
    public String notLoginHints = "请先登录";

    @SerializedName("pay_result_processing")
    public String payResultProcessing = "支付未完成";

    @SerializedName("pay_result_failed")
    public String payResultFailed = "支付失败";

    @SerializedName("pay_result_timeout")
    public String payResultTimeout = "支付超时";

    @SerializedName("pay_result_canceled")
    public String payResultCanceled = "取消支付";

    @SerializedName("pay_checkout_counter_trigger_failed")
    public String payCheckoutCounterTriggerFailed = "收银台唤起失败";

    @SerializedName("pay_h5_trigger_failed")
    public String payH5TriggerFailed = "提现, 银行卡, 密码管理流程失败";

    @SerializedName("pay_login_failure")
    public String payLoginFailure = "登录失效";

    @SerializedName("pay_network_error")
    public String payNetworkError = "网络异常";

    @SerializedName("pay_insufficient_balance")
    public String payInsufficientBalance = "pay insuffiencient balance.";

    @SerializedName("pay_request_params_illegal")
    public String payRequestParamsIllegal = "传入参数不合法";

    @SerializedName("pay_h5_call_host_app")
    public String payH5CallHostApp = "pay h5 call host app.";

    @SerializedName("pay_fail_default")
    public String payFailDefault = "支付失败";

    @SerializedName("wx_order_create_success_msg")
    public String wxOrderCreateSuccessMsg = "微信支付进行中取消支付";

    @SerializedName("wx_pay_success_msg")
    public String wxPaySuccessMsg = "微信支付成功";

    @SerializedName("wx_cancel_due_to_timeout_msg")
    public String wxCancelDueToTimeoutMsg = "微信支付超时";

    @SerializedName("wx_pay_failed_msg")
    public String wxPayFailedMsg = "微信支付失败";

    @SerializedName("wx_pay_cancel_msg")
    public String wxPayCancelMsg = "微信支付取消";

    @SerializedName("wx_empty_response_msg")
    public String wxEmptyResponseMsg = "微信支付返回体为空";

    @SerializedName("wx_receive_error_msg")
    public String wxReceiveErrorMsg = "微信支付异常";

    @SerializedName("wx_unknown_error_msg")
    public String wxUnknownErrorMsg = "微信支付未知异常";

    /**
     * The three Alipay messages have no default, so they stay null unless the settings supply
     * them.
     */
    @SerializedName("alipay_cancel_msg")
    public String alipayCancelMsg;

    @SerializedName("alipay_failed_msg")
    public String alipayFailedMsg;

    @SerializedName("alipay_success_msg")
    public String alipaySuccessMsg;

    /**
     * Null unless configured; isLegalUrl does not use this list.
     */
    @SerializedName("available_pay_channel")
    public List<PayChannel> availablePayChannels;

    @SerializedName("alipay_method")
    public int alipayMethod;

    /**
     * 直播支付相关配置
     */
    @SerializedName("live_pay_scheme_legal_domain")
    public List<String> livePaySchemeLegalDomains = Arrays.asList("http://storage-test.example", "https://storage.example", "https://cdn-source.example");
    @SerializedName("live_pay_sdk_loading_text")
    public String livePaySdkLoadingText = "检查环境中，请稍后";
    @SerializedName("live_pay_server_loading_show")
    public boolean livePayServerLoadingShow = true;

    /**
     * Never returns null: a missing or unparsable config yields the field defaults.
     */
    public static PayConfig load() {

        PayConfig config = SettingsJsonParser.parse(PayConfig.class, PAY_CONFIG_NAME);
        if (config == null) {
            config = new PayConfig();
        }
        return config;
    }

    public boolean isLegalUrl(String url) {
        if (url == null) {
            return false;
        }
        if (livePaySchemeLegalDomains == null) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String parseHost = uri.getHost();
            // A scheme-less string such as "storage.example/x" parses with no host and is rejected
            // here.
            if (parseHost == null){
                return false;
            }
            // each entry is an origin (scheme and host, optionally port) or a bare host that must equal the url's
            for (String host : livePaySchemeLegalDomains) {
                // Null entries are skipped, and surrounding whitespace in an entry is ignored
                // through trim.
                if (host == null) continue;
                if (matchesEntry(uri, parseHost, host.trim())) {
                    return true;
                }
            }
        } catch (Exception e) {
            //ignored
        }
        return false;
    }

    private static boolean matchesEntry(Uri uri, String parseHost, String entry) {
        if (entry.isEmpty()) {
            return false;
        }
        Uri entryUri = Uri.parse(entry);
        String entryHost = entryUri.getHost();
        // A bare entry like "cdn-source.example" parses with no host, so the whole entry is
        // compared case-insensitively with the URL host, and any scheme or port is accepted.
        if (entryHost == null) {
            return entry.equalsIgnoreCase(parseHost);
        }
        String entryScheme = entryUri.getScheme();
        // A scheme-relative entry such as "//storage.example" has a host but no scheme, so it
        // skips this check.
        if (entryScheme != null && !entryScheme.equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        if (entryUri.getPort() != -1 && entryUri.getPort() != uri.getPort()) {
            return false;
        }
        return entryHost.equalsIgnoreCase(parseHost);
    }
}

/*
 * Supplies the display texts for pay result codes through a singleton created on first use. The
 * first call to getInstance parses the "error_messages" settings into this class. If parsing
 * returns null, a plain instance with the defaults declared here is used instead. The chosen
 * instance is cached in a static field, and nothing here loads it again.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;

/**
 * Texts of the pay result codes, from the "error_messages" settings with these defaults.
 */
public class ErrorMessages {
    public static final String CONFIG_NAME = "error_messages";

    private static ErrorMessages instance;

    /**
     * Each key follows the form message_<code> for the pay result code it describes.
     */
    @SerializedName("message_101")
    public String message101 = "支付参数错误";
    @SerializedName("message_102")
    public String message102 = "支付失败";
    @SerializedName("message_103")
    public String message103 = "取消支付";
    @SerializedName("message_104")
    public String message104 = "支付结果未知";
    @SerializedName("message_105")
    public String message105 = "支付处理中";
    @SerializedName("message_107")
    public String message107 = "网络异常，请稍后重试";
    @SerializedName("message_108")
    public String message108 = "支付验证失败";
    @SerializedName("message_109")
    public String message109 = "支付超时";
    @SerializedName("message_112")
    public String message112 = "支付请求不合法";
    @SerializedName("message_113")
    public String message113 = "支付被中断";
    @SerializedName("message_114")
    public String message114 = "支付渠道不可用";
    @SerializedName("code_suffix")
    public String codeSuffix = " 支付异常";

    /**
     * Synchronized so that calls racing on first use parse the settings once and all share one
     * instance.
     */
    public static synchronized ErrorMessages getInstance() {
        if (instance == null) {
            ErrorMessages loaded = SettingsJsonParser.parse(ErrorMessages.class, CONFIG_NAME);
            instance = loaded != null ? loaded : new ErrorMessages();
        }
        return instance;
    }
}

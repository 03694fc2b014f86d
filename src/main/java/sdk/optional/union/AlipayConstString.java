package sdk.optional.union;

/**
 * The bind action of the Alipay app's pay service.
 */
public final class AlipayConstString {
    public static final String ALIPAY_IALIXPAY_ACTION = "com.eg.android.AlipayGphone.IAlixPay";

    private AlipayConstString() {
    }
}

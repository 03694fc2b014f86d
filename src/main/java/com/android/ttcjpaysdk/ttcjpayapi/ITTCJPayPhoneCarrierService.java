package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * The host's carrier one-tap service: the current carrier, the masked phone number and its token.
 */
public interface ITTCJPayPhoneCarrierService {
    String getCurrentPhoneCarrier();

    void getMaskedPhoneInfo(ITTCJPayPhoneInfoCallback callback);

    void getMaskedPhoneInfo(OnTTCJPayMaskedPhoneResult callback);

    String getTicket();

    void getAuthToken(OnTTCJPayAuthTokenResult callback);
}

package com.android.ttcjpaysdk.thirdparty.verify.params;

/** The paying user as the host knows them. */
public interface VerifyIdParams {
    String getRealName();

    String getMobile();

    String getCertificateType();

    String getUid();

    String getPayUid();
}

package com.android.ttcjpaysdk.thirdparty.fingerprint;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time password (RFC 6238 over the RFC 4226 HMAC-SHA1 truncation) from the seed that
 * the fingerprint token carries. The time is the server's: local time minus {@link #totpProofreadValue}.
 */
public class CJPayOTPGenerator {
    /** Local minus server clock in ms, measured from the server's Date header (FingerPrintTotpProofread). */
    public static long totpProofreadValue;

    private static final int[] POWERS = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};

    private final byte[] seed;
    private final int digits;
    private final int timeStep;

    /**
     * @param seed     the shared secret
     * @param digits   length of the password
     * @param timeStep seconds each password stays valid
     */
    public CJPayOTPGenerator(byte[] seed, int digits, int timeStep) {
        this.seed = seed;
        this.digits = digits;
        this.timeStep = timeStep;
    }

    /** The password of the current (server) time. */
    public String generateOTP() {
        return generateOTP(System.currentTimeMillis() - totpProofreadValue);
    }

    /** The password of a time given in ms since the epoch. */
    public String generateOTP(long timeMillis) {
        long counter = (timeMillis / 1000L) / (timeStep > 0 ? timeStep : 30);
        byte[] hash;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(seed, "RAW"));
            hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
        } catch (GeneralSecurityException e) {
            return "";
        }
        int offset = hash[hash.length - 1] & 0xf;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        String otp = Integer.toString(binary % POWERS[digits]);
        StringBuilder padded = new StringBuilder();
        for (int i = otp.length(); i < digits; i++) {
            padded.append('0');
        }
        return padded.append(otp).toString();
    }
}

/*
 * Runs Android fingerprint authentication tied to an AES cipher from a keystore key with a fixed
 * alias. auth prepares the key and starts an encrypt-mode session. useSecret starts a decrypt-mode
 * session using an IV stored for the given key and app id. Both paths go through
 * authSecretWithCrypto, which hands results to a CJFingerCallback whose static mCallback forwards
 * them to the caller's callback. Because that field and cancellationSignal are overwritten on each
 * start, only the latest session is forwarded and cancel() stops only the latest one.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Base64;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

public class CJPayFingerprintManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private FingerprintManager mManager;
    private CancellationSignal cancellationSignal;

    /**
     * The same keystore alias is used by both the encryption and the decryption paths.
     */
    private static final String KEY_NAME = "my_key";

    /**
     * A null context leaves mManager null; getManager fills it in later from the host application
     * context.
     */
    public CJPayFingerprintManager(Context context) {
        Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (context2 !=null) {
            mManager = (FingerprintManager) ZeusTransformUtils.preCheckCast(context2.getSystemService(FingerprintManager.class), FingerprintManager.class, "jaldalix.plugin.union");
        }
    }

    /**
     * Looks up the manager lazily; it returns null when neither context gave one, and callers then
     * return without calling the callback.
     */
    private FingerprintManager getManager() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "32600bd42cdf360cbb1944133f8a44f7");
        if (proxyResult == null) {
            if (mManager == null && CJPayHostInfo.applicationContext != null) {
                mManager = (FingerprintManager) ZeusTransformUtils.preCheckCast(CJPayHostInfo.applicationContext.getSystemService(FingerprintManager.class), FingerprintManager.class, "jaldalix.plugin.union");
            }

            return mManager;
        } else
            return (FingerprintManager) proxyResult.result;
    }

    /**
     * Sends a diagnostic event with the result flag and message; logging errors are swallowed.
     */
    private void logFingerprintAuthCalled(boolean result, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{result ? (byte) 1 : (byte) 0, errorMsg}, this, changeQuickRedirect, false, "a004c9bf6a45f0e65ffadd3ce7572e15") == null) {
            try {
                JSONObject params = new JSONObject();
                params.put("params_for_special", "tppp");
                params.put("result", result);
                params.put("auth_error_msg", errorMsg);
                CJPayCallBackCenter.getInstance().onEvent("wallet_rd_fingerprint_auth_called", params);
            } catch (Exception ex) {
                //ignore
            }
        }
    }

    /**
     * Does nothing and never calls back when hardware is missing or no fingerprint is enrolled.
     * The "succeed" event is logged when a session is started, before any finger is read.
     */
    public void auth(CJPayFingerprintAuthCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "66b8634677a9bdf21d553a64fa96156a") != null) {
            return;
        }
        callback = (CJPayFingerprintAuthCallback) ZeusTransformUtils.wrapperContextForParams(callback, CJPayFingerprintAuthCallback.class, "jaldalix.plugin.union");
        final FingerprintManager fingerprintManager = getManager();
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            logFingerprintAuthCalled(true, "fingerprint auth succeed");
            // A fresh signal on each start means cancel() targets only this session.
            cancellationSignal = new CancellationSignal();
            CJPayKeyManager.generateAESKeyInKeystore(KEY_NAME);
            Cipher cipher = initCipherForEncryption();
            authSecretWithCrypto(cipher, callback);
        }
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2a17248f1f6d6fa9d902e7d0ce263ec0") != null) {
            return;
        }
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * Unlike auth, this does not check isHardwareDetected. key selects the stored IV.
     */
    public void useSecret(CJPayFingerprintAuthCallback callback, String key) {
        if (PatchProxy.proxy(new Object[]{callback, key}, this, changeQuickRedirect, false, "09493d636c46b5b2988081e6036ea9ea") != null) {
            return;
        }
        callback = (CJPayFingerprintAuthCallback) ZeusTransformUtils.wrapperContextForParams(callback, CJPayFingerprintAuthCallback.class, "jaldalix.plugin.union");
        FingerprintManager fingerprintManager = getManager();
        if (fingerprintManager == null) {
            return;
        }
        if (fingerprintManager.hasEnrolledFingerprints()) {
            cancellationSignal = new CancellationSignal();
            try {
                Cipher cipher = initCipherForDecryption(key);
                authSecretWithCrypto(cipher, callback);
            } catch (KeyPermanentlyInvalidatedException e) {
                // If the keystore key has been invalidated, no session starts and the caller gets
                // error code -1000 instead.
                callback.onAuthenticationError(-1000, "指纹有变化");
            }

        }
    }

    /**
     * Flags 0 and a null handler, so by Android's API the callbacks arrive on the main looper.
     */
    private void authSecretWithCrypto(Cipher cipher, CJPayFingerprintAuthCallback callback) {
        if (PatchProxy.proxy(new Object[]{cipher, callback}, this, changeQuickRedirect, false, "7a89191de231ca81ec71408bbd6c2fde") != null) {
            return;
        }
        callback = (CJPayFingerprintAuthCallback) ZeusTransformUtils.wrapperContextForParams(callback, CJPayFingerprintAuthCallback.class, "jaldalix.plugin.union");
        FingerprintManager fingerprintManager = getManager();
        if (fingerprintManager == null) {
            return;
        }
        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
        // Constructing the callback replaces the static mCallback, so any earlier session's caller
        // stops receiving events.
        CJFingerCallback cjFingerCallback = new CJFingerCallback(callback);
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, cjFingerCallback, null);
    }

    private Cipher initCipherForEncryption() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c5791530437a485799e6a1abf22cdcf5");
        if (proxyResult == null) {
            Cipher cipher;
            try {
                // The key comes from the same alias auth generated. An invalidated key is printed
                // and yields null.
                cipher = CJPayKeyManager.getAESCipher(Cipher.ENCRYPT_MODE,
                        CJPayKeyManager.loadKeyFromKeystore(KEY_NAME), null);
                return cipher;
            } catch (KeyPermanentlyInvalidatedException e) {
                e.printStackTrace();
                return null;
            }
        } else
            return (Cipher) proxyResult.result;
    }

    private Cipher initCipherForDecryption(String secret) throws KeyPermanentlyInvalidatedException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{secret}, this, changeQuickRedirect, false, "385769835b69cc2f276d22bf4431f9fe");
        if (proxyResult == null) {
            Cipher cipher;
            // The IV is stored as Base64 without line wraps, keyed by secret and
            // CJPayHostInfo.aid, and decoded here before building the decrypt cipher.
            byte[] iv = Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getIv(secret, CJPayHostInfo.aid).getBytes(), Base64.NO_WRAP);
            cipher = CJPayKeyManager.getAESCipher(Cipher.DECRYPT_MODE,
                    CJPayKeyManager.loadKeyFromKeystore(KEY_NAME), new IvParameterSpec(iv));

            return cipher;
        } else
            return (Cipher) proxyResult.result;
    }

    /**
     * mCallback is static and shared by all instances; the newest constructor call and
     * CJPayFingerprintDialog.onStop both overwrite it.
     */
    public static class CJFingerCallback extends FingerprintManager.AuthenticationCallback {
        public static CJPayFingerprintAuthCallback mCallback;
        public static ChangeQuickRedirect changeQuickRedirect;
        public CJFingerCallback(CJPayFingerprintAuthCallback callback) {
            callback = (CJPayFingerprintAuthCallback) ZeusTransformUtils.wrapperContextForParams(callback, CJPayFingerprintAuthCallback.class, "jaldalix.plugin.union");
            mCallback = callback;
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            if (PatchProxy.proxy(new Object[]{errorCode, errString}, this, changeQuickRedirect, false, "a43723165da05227e99b7140b940e333") != null) {
                return;
            }
            errString = (CharSequence) ZeusTransformUtils.wrapperContextForParams(errString, CharSequence.class, "jaldalix.plugin.union");
            if (mCallback != null) {
                mCallback.onAuthenticationError(errorCode, errString);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            if (PatchProxy.proxy(new Object[]{helpCode, helpString}, this, changeQuickRedirect, false, "b8777eef9b8917a2b56e6f8e7ca6e1a0") != null) {
                return;
            }
            helpString = (CharSequence) ZeusTransformUtils.wrapperContextForParams(helpString, CharSequence.class, "jaldalix.plugin.union");
            if (mCallback != null) {
                mCallback.onAuthenticationHelp(helpCode, helpString);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "171f9aaa6c98d739f51fa9a112d90151") != null) {
                return;
            }
            if (mCallback != null) {
                if (result != null && result.getCryptoObject() != null) {
                    Cipher cipher = result.getCryptoObject().getCipher();
                    if (cipher == null) {
                        CJPayKeyManager.fingerprintExceptionUpload("onAuthenticationSucceeded",
                                "指纹验证完成后获取的cipher为空");
                    }
                    mCallback.onAuthenticationSucceeded(cipher);
                }
            }
        }

        @Override
        public void onAuthenticationFailed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b1741060b9cf29970349098270ef2085") != null) {
                return;
            }
            if (mCallback != null) {
                mCallback.onAuthenticationFailed();
            }
        }
    }
}

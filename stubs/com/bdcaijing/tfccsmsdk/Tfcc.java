// Stand-in for the SM-crypto SDK's (com.bdcaijing.tfccsmsdk) Tfcc, done with BouncyCastle (bcprov-jdk18on).
// Both directions take and give Base64 text, and report through err[0] (0 = done, 1 = bad key, 2 = bad data).
// b(key, data, err): SM2 encryption (C1C3C2) of the decoded data for the holder of the private key whose public
//   key is the token (hex or Base64 of the uncompressed point 04||X||Y on sm2p256v1).
// d(key, data, err): SM4/ECB/PKCS7 decryption of data sent by that holder, with the first 16 bytes of SM3(token)
//   as the SM4 key. Standard or URL-safe Base64 is accepted, with or without padding.
package com.bdcaijing.tfccsmsdk;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

public class Tfcc {
    public Tfcc() {
    }

    public String b(String key, String base64Data, int[] err) {
        ECPublicKeyParameters publicKey;
        try {
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            ECPoint point = curve.getCurve().decodePoint(keyBytes(key));
            publicKey = new ECPublicKeyParameters(point,
                    new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH()));
        } catch (Exception e) {
            setError(err, 1);
            return "";
        }
        try {
            byte[] data = decode(base64Data);
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(publicKey, new SecureRandom()));
            byte[] out = engine.processBlock(data, 0, data.length);
            setError(err, 0);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            setError(err, 2);
            return "";
        }
    }

    public String d(String key, String data, int[] err) {
        if (key == null || key.isEmpty()) {
            setError(err, 1);
            return "";
        }
        try {
            byte[] in = decode(data);
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            cipher.init(false, new KeyParameter(sm4Key(key)));
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int n = cipher.processBytes(in, 0, in.length, out, 0);
            n += cipher.doFinal(out, n);
            setError(err, 0);
            return Base64.getEncoder().encodeToString(Arrays.copyOf(out, n));
        } catch (Exception e) {
            setError(err, 2);
            return "";
        }
    }

    /** The SM4 key that d() uses for a token: the first 16 bytes of its SM3 digest. */
    public static byte[] sm4Key(String key) {
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(bytes, 0, bytes.length);
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return Arrays.copyOf(hash, 16);
    }

    private static byte[] keyBytes(String key) {
        String k = key.trim();
        if (k.matches("[0-9a-fA-F]+") && k.length() % 2 == 0) {
            return Hex.decode(k);
        }
        return decode(k);
    }

    private static byte[] decode(String text) {
        String t = text.trim().replace('-', '+').replace('_', '/');
        while (t.length() % 4 != 0) {
            t += "=";
        }
        return Base64.getDecoder().decode(t);
    }

    private static void setError(int[] err, int code) {
        if (err != null && err.length > 0) {
            err[0] = code;
        }
    }
}

/*
 * Checks CJPayEncryptUtil against CashierEndpoints, which decrypts what the client sends and
 * encrypts what the client reads. A password goes out as md5 applied twice plus the salt and
 * decrypts back to exactly that, and a value encrypted for the client decrypts to its plain text.
 * StandInServer is started once for the class.
 */
package cjbase;

import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CashierEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** C3: the password goes out as SM2(md5(md5(pwd)) + salt); data the server SM4-encrypts comes back readable. */
@RunWith(RobolectricTestRunner.class)
public class CashierEncryptTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void passwordIsDoubleMd5PlusSaltUnderSm2() throws Exception {
        // The md5 of "123456" pins md5Encrypt to lowercase hex, the form the double hash below
        // builds on.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", CJPayEncryptUtil.md5Encrypt("123456"));
        String sent = CJPayEncryptUtil.getEncryptData("123456", "salt9", "test");
        assertNotEquals("", sent);
        // For "123456" and salt "salt9", the decrypted text is md5(md5("123456")) followed
        // directly by "salt9", with no separator.
        assertEquals(CJPayEncryptUtil.md5Encrypt(CJPayEncryptUtil.md5Encrypt("123456")) + "salt9",
                CashierEndpoints.decrypt(sent));
    }

    @Test
    public void serverDataDecrypts() throws Exception {
        String fromServer = CashierEndpoints.encryptForClient("token-42");
        assertEquals("token-42", CJPayEncryptUtil.getDecryptDataSM(fromServer, "test", "token"));
    }
}

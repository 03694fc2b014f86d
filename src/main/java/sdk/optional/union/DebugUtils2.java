/*
 * Static helpers for logging through ALogger, hashing a file to an MD5 hex string, and rendering
 * the current thread's stack as text. info delegates to log, and log and warn both drop null or
 * empty messages, while warnWithError logs whatever it is given together with its Throwable.
 * fileMd5 streams the file through a MessageDigest and formats the digest with bytesToHex. Every
 * method first offers its call to PatchProxy and, when a patch answers, returns that answer
 * instead of running its own body.
 */
package sdk.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

@KeepClass
public class DebugUtils2 {
	/**
	 * Patch hook shared by all methods here; a non-null PatchProxy result short-circuits the
	 * method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	
	/**
	 * @功能: info Log
	 * @param tag
	 * @param message
	 */
	public static void info(String tag, String message) {
		if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, "703f62861ea8b2497236e082d29a6d6a") != null) {
			return;
		}
        // Same as log with isDebug false, so the message goes to ALogger at info level.
        log(tag, message, false);
	}
	
	
	/**
	 * @功能: debug or info Log
	 * @param tag
	 * @param message
	 */
	public static void log(String tag, String message, boolean isDebug) {
		if (PatchProxy.proxy(new Object[]{tag, message, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7b7ad610c451ecf8eb2c9e340fd3d71e") != null) {
			return;
		}
		// Null or empty messages are silently dropped before any logger call.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		if (isDebug) {
			ALogger.d(tag, message);
		} else {
			ALogger.i(tag, message);
		}
	}
	

	/**
	 * @功能: warn Log
	 * @param tag
	 * @param message
	 */
	public static void warn(String tag, String message) {
		if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, "9821f611e2ea3d093a7ab0326a0c6aab") != null) {
			return;
		}
		if (TextUtils.isEmpty(message)) {
			return;
		}
		ALogger.w(tag, message);
	}

	/**
	 * @功能: warn Log
	 * @param tag
	 * @param message
	 */
	public static void warnWithError(String tag, String message, Throwable e) {
		if (PatchProxy.proxy(new Object[]{tag, message, e}, null, changeQuickRedirect, true, "251f961f97a85c021ce9bdedf7475594") != null) {
			return;
		}
		// Prefixing "" turns a null message into the text "null", so unlike log and warn nothing
		// is filtered out here.
		ALogger.w(tag, ""+message, e);
	}
	
	/**
	 * @功能: 计算文件md5
	 * @param srcFile
	 * @return
	 */
	public static String fileMd5(File srcFile) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{srcFile}, null, changeQuickRedirect, true, "f3ef54b766d6622aaa6ff771a4e38db4");
		if (proxyResult != null) {
			return (String) proxyResult.result;
		}

	    // Declared outside the try so the finally block can close it whether hashing succeeds or
	    // fails.
	    FileInputStream fis = null;  
	    try {  
	        MessageDigest digest = MessageDigest.getInstance("MD5");  
	        fis = new FileInputStream(srcFile);  
	        // The file is read in 8192-byte chunks, so large files are hashed without loading them
	        // whole.
	        byte[] buffer = new byte[8192];
	        int len = 0;  
	        while ((len = fis.read(buffer)) != -1) { 
	            digest.update(buffer, 0, len);  
	        }  
	         
	        // MD5 yields 16 bytes, which bytesToHex turns into a 32-character uppercase hex
	        // string.
	        byte[] bytes = digest.digest();
	        return bytesToHex(bytes);  
	    } catch (Throwable e) {
	    } finally {
	        // Close errors are ignored so they cannot replace the hash already computed or the
	        // null result.
	        try {  
	            if (fis != null) {
	                fis.close();
	            }
  
	        } catch (Exception e1) {  
	        }  
	    }  
	    return null;  
	}
	
	
	public static String bytesToHex(byte[] bytes) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, "79caeb0b88b89897c3edf813a07e7fdc");
		if (proxyResult != null) {
			return (String) proxyResult.result;
		}
		if (bytes == null) {
			return "";
		}
		
	    // Each byte becomes two uppercase digits; for byte 0xA5, v is 165, 165 >> 4 is 10 giving
	    // 'A', and 165 & 0x0F is 5 giving '5'.
	    final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
	    char[] hexChars = new char[bytes.length * 2];
	    for ( int j = 0; j < bytes.length; j++ ) {
	        // Masking with 0xFF turns a negative byte such as -91 into 165, so the shifts below
	        // index within 0..15.
	        int v = bytes[j] & 0xFF;
	        hexChars[j * 2] = HEX_ARRAY[v >> 4];
	        hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
	    }
	    return new String(hexChars);
	}
	

	// Dumps the current thread's stack, skipping the innermost frames
	public static String getStackTrace2() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "fc53d1f52c5ab516c9e2044b3820ceb3");
		if (proxyResult != null) {
			return (String) proxyResult.result;
		}
        StringBuilder sb = new StringBuilder();
        try {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            String className = "";
            String method = "";
            int line = 0;
            // Entries before index 5 are left out; with a stack of 8 entries only indices 5, 6 and
            // 7 are written, one "Class.method:line" line each.
            for (int i = 5; i < stack.length; i++) {
                // If reading one frame throws, the values from the previous frame stay in the
                // variables and are appended again for this entry.
                try {
                    className = stack[i].getClassName();
                    method = stack[i].getMethodName();
                    line = stack[i].getLineNumber();
                } catch (Throwable e1) {
                }
                sb.append(className).append(".").append(method).append(":").append(line).append("\n");
            }
        } catch (Throwable e) {

        }
        return sb.toString();
    }
}

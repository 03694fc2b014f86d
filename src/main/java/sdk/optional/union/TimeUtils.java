/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text and epoch-millisecond strings with SimpleDateFormat,
 * which uses the default locale and time zone. toMillis falls back to nowMillis when the text
 * cannot be parsed, so it returns a number string even for bad input.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;

@KeepClass
public class TimeUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * @功能: 时间格式化
	 * @param time
	 * @return
	 */
	public static String toMillis(String time){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, "ce8e16fe21b8c7d5a600a7c6b35a62f5");
		if (proxyResult != null) {
			return (String) proxyResult.result;
		}
		String millis = null;
		try {
			// With the default zone set to UTC, "1970-01-01 00:00:10" yields "10000"; the same
			// text gives a different value in another zone.
			millis = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
		} catch (Throwable e) {
			// A null or malformed input returns the current time instead of failing.
			millis = nowMillis();
		}
		return millis;
	}


	/**
	 * @功能: now, 时间格式化
	 * @return
	 */
	public static String nowMillis() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "acb05b116faf300cb3f673b7ff9038c6");
		if (proxyResult != null) {
			return (String) proxyResult.result;
		}
		// Returned only if reading the clock throws; otherwise replaced by the current epoch
		// millis.
		String millis = "exception";
		try {
			millis = String.valueOf(new Date().getTime());
		} catch (Throwable e) {

		}
		return millis;
	}


    /**
     * @功能: 格式化时间
     * @param time
     * @return
     */
    public static String formatMillis(String time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, "5bbcd96f528316edaa3be4504e24b16d");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The input must be a decimal long; other text makes Long.parseLong throw
        // NumberFormatException to the caller. With UTC as default zone, "0" formats as
        // "1970-01-01 00:00:00".
        long l = Long.parseLong(time);
        Date date = new Date(l);
        return simpleDateFormat.format(date);
    }
}

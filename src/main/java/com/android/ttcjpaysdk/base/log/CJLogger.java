/*
 * Wraps ALog's info, debug, error and warning calls so that tags get a "cjpay-" prefix by default,
 * e.g. tag "pay" is logged as "cjpay-pay". Each method first passes its arguments to
 * PatchProxy.proxy with the shared changeQuickRedirect field, and logs only when that call returns
 * null. Each ALog call sits in a try block that swallows any Throwable, so a logging failure never
 * reaches the caller. Overloads taking a boolean let the caller keep the tag unchanged, and
 * overloads taking a Throwable add its stack trace to the message.
 */
package com.android.ttcjpaysdk.base.log;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.agilelogger.ALog;

public class CJLogger {
    /**
     * Joined to each prefixed tag with "-". It is not final, so a new value would apply to all
     * later calls.
     */
    private static String TAG_PREFIX = "cjpay";
    /**
     * Static hook handed to every PatchProxy.proxy call in this class, so all methods share the
     * same one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void i(String tag, String msg, boolean withPrefix) {
        // The boolean is boxed as a Byte 1 or 0 for the argument array; any non-null result from
        // proxy skips logging entirely.
        if (PatchProxy.proxy(new Object[]{tag, msg, new Byte(withPrefix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "18bc17b22245b7ebfe71d13c8aa0b4ba") == null) {
            try {
                // With withPrefix false the tag "pay" is logged as "pay"; with true it becomes
                // "cjpay-pay".
                if (!withPrefix) {
                    ALog.i(tag, msg);
                } else {
                    ALog.i(TAG_PREFIX + "-" + tag, msg);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static void i(String tag, String msg) {
        // The two-argument form always prefixes, giving the same output as i with withPrefix set
        // to true.
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "130bad3180d39a2eba4307f39519e26d") == null) {
            try {
                ALog.i(TAG_PREFIX + "-" + tag, msg);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void d(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "8ec4a1fcba19ff79a029449ecc293250") == null) {
            try {
                ALog.d(TAG_PREFIX + "-" + tag, msg);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void d(String tag, String msg, boolean withPrefix) {
        if (PatchProxy.proxy(new Object[]{tag, msg, new Byte(withPrefix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "07e6cbadc93e168953781aeb20b40981") == null) {
            try {
                if (!withPrefix) {
                    ALog.d(tag, msg);
                } else {
                    ALog.d(TAG_PREFIX + "-" + tag, msg);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, "b6cd72f628dd3b972f56f6a3a400eb85") == null) {
            try {
                // Log.getStackTraceString renders the throwable as text, and a newline joins it to
                // the message so both go out as one debug entry under the prefixed tag.
                ALog.d(TAG_PREFIX + "-" + tag, msg + "\n" + Log.getStackTraceString(throwable));
            } catch (Throwable ignored) {
            }
        }
    }

    public static void e(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "fe119011bc1826647899bc9479cc6144") == null) {
            try {
                ALog.e(TAG_PREFIX + "-" + tag, msg);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, "3799de6900b9702fa2e1b8398d6f6884") == null) {
            try {
                // The error entry is built the same way as the debug one: message, newline, then
                // the rendered stack trace.
                ALog.e(TAG_PREFIX + "-" + tag, msg + "\n" + Log.getStackTraceString(throwable));
            } catch (Throwable ignored) {
            }
        }
    }

    public static void e(String tag, String msg, boolean withPrefix) {
        if (PatchProxy.proxy(new Object[]{tag, msg, new Byte(withPrefix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1c2257ca98bbc8299755449cbafe1257") == null) {
            try {
                if (!withPrefix) {
                    ALog.e(tag, msg);
                } else {
                    ALog.e(TAG_PREFIX + "-" + tag, msg);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static void w(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "f9e62db29a7d0d07ff72e5e34b10b5dd") == null) {
            try {
                // Warnings logged this way are always prefixed; use the boolean overload below to
                // keep the raw tag.
                ALog.w(TAG_PREFIX + "-" + tag, msg);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void w(String tag, String msg, boolean withPrefix) {
        if (PatchProxy.proxy(new Object[]{tag, msg, new Byte(withPrefix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f76fb6b75a37c7b5a08bffdb3b42eb99") == null) {
            try {
                // Same choice as the other boolean overloads: false keeps the caller's tag exactly
                // as given.
                if (!withPrefix) {
                    ALog.w(tag, msg);
                } else {
                    ALog.w(TAG_PREFIX + "-" + tag, msg);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}

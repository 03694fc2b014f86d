// Stand-in for the maker's common utility string helpers (com.bytedance.common.utility).
package com.bytedance.common.utility;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

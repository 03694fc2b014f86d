/*
 * Enum holding the constants FIT_CENTER and FIT_WIDTH_TOP.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public enum FitMode {
    FIT_CENTER,
    FIT_WIDTH_TOP;

    public static ChangeQuickRedirect patchRedirect;
}

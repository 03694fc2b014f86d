// Stand-in for the Robust hot-patch runtime's redirect interface (com.meituan.robust), in the
// String-id form that the plug-in's code calls. A patch implements it; none ships with the plug-in.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodId, Object[] args);

    Object accessDispatch(String methodId, Object[] args);
}

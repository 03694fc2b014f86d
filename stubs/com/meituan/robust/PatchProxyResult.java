// Stand-in for the Robust hot-patch runtime (com.meituan.robust): the value a patch returned.
package com.meituan.robust;

public class PatchProxyResult {
    public Object result;
}

/*
 * Registers one service in the caller's map: the key is the ICJPayIntegratedNormalService class,
 * and the value is an instance of a provider class created by name at run time through
 * ZeusTransformUtils under a plugin key. The map is wrapped by ZeusTransformUtils before the put.
 * createService returns null on any failure, so the stored value may be null. Both methods first
 * consult PatchProxy and return early on a non-null result.
 */
package com.android.ttcjpaysdk.base.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

public class ICJPayIntegratedNormalService$$CJPayService$$Index {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public static void initService(Map<Class, ICJPayIntegratedStyleService> mapList) {
		if(PatchProxy.proxy(new Object[]{mapList}, null, changeQuickRedirect, true, "83df009d91840344416b1af817cf8971") != null){
			return;
		}
		Map<Class, ICJPayIntegratedStyleService> mapList2 = (Map<Class, ICJPayIntegratedStyleService>) ZeusTransformUtils.wrapperContextForParams(mapList, Map.class, "jaldalix.plugin.union");
		mapList2.put(com.android.ttcjpaysdk.base.service.ICJPayIntegratedNormalService.class, createService("com.android.ttcjpaysdk.integrated.counter.normal.provider.CJPayIntegratedNormalProvider"));
	}
	
	private static ICJPayIntegratedStyleService createService(String className) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className}, null, changeQuickRedirect, true, "bbc2af98e9ffc258b5b530da4ee4b9df");
		if(proxyResult != null){
			return (com.android.ttcjpaysdk.base.service.ICJPayIntegratedStyleService)proxyResult.result;
		}
		try {
			Class<?> clazz = ZeusTransformUtils.forName(className, "jaldalix.plugin.union");
			// newInstance needs an accessible no-arg constructor; any exception, including a
			// failed cast check, falls through to the null return.
			return (com.android.ttcjpaysdk.base.service.ICJPayIntegratedStyleService)ZeusTransformUtils.preCheckCast(clazz.newInstance(), ICJPayIntegratedStyleService.class, "jaldalix.plugin.union");
		} catch (Exception exception) {
		}
		return null;
	}
	
}

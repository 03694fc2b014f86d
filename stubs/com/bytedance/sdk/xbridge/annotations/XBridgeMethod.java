// Stand-in for the XBridge method annotation (com.bytedance.sdk.xbridge.annotations.XBridgeMethod): the
// name under which XBridge.registerMethod(Class) registers a method class.
package com.bytedance.sdk.xbridge.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XBridgeMethod {
    String name();
}

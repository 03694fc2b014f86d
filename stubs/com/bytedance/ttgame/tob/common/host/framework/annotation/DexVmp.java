// Stand-in for the game host's build-time marker for methods to virtualise; it has no effect at run time.
package com.bytedance.ttgame.tob.common.host.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface DexVmp {
    boolean value() default true;
}

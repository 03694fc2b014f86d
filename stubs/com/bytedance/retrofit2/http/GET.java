// Stand-in for the HTTP client library's request annotation (com.bytedance.retrofit2): GET with a path relative to the
// client's base URL, or none when an @Url parameter gives it.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GET {
    String value() default "";
}

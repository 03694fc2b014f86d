// Stand-in for the HTTP client library's annotation (com.bytedance.retrofit2): the body is a urlencoded form of the
// @Field/@FieldMap parameters.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FormUrlEncoded {
}

package sdk.optional.union;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a bridge method parameter to the page's parameter of that name; the default applies when the
 * page leaves it out.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParamName {
    String value();

    String defaultString() default "";

    int defaultInt() default 0;

    boolean defaultBoolean() default false;
}

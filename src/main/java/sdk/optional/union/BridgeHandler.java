package sdk.optional.union;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bridge handler method; name is what the page calls, privilege and sync describe the call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeHandler {
    String name();

    String privilege() default "protected";

    String sync() default "ASYNC";
}

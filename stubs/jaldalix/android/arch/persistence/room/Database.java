// Stand-in for Room's @Database: marks a RoomDatabase class and gives its schema version.
package jaldalix.android.arch.persistence.room;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {
    Class<?>[] entities() default {};

    int version();

    boolean exportSchema() default true;
}

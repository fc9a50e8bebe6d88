/*
 * Annotation kept at run time and allowed only on methods, carrying one optional string value that
 * reflection can read back.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface MethodTag {

    /**
     * 注解的value
     */
    String value() default "";

}

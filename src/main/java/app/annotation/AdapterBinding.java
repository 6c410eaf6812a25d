/*
 * Runtime-retained annotation for types and fields that names a class through value, with nullSafe
 * defaulting to true.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AdapterBinding {

    Class<?> value();

    boolean nullSafe() default true;
}

// Replacement for LitePal's @Column (org.litepal): the two attributes this project sets.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** One row per value: saving another object with the same value replaces that row. */
    boolean unique() default false;

    /** SQL default of the column; "" means none. */
    String defaultValue() default "";
}

/*
 * Runtime-visible field annotation holding a view id, default 0, so reflection can read it.
 */
package me.lxw.dtl.ui.views;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int value() default 0;
}

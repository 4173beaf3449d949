/*
 * Meta-annotation, kept at runtime, that names a listener interface and the setter method
 * installing it.
 */
package me.lxw.dtl.ui.views;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClickBase {
    String listenerSetter();
    Class<?> listenerType();
}

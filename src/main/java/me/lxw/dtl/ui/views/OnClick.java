/*
 * Runtime method annotation listing view ids; its OnClickBase meta-annotation names
 * View.OnClickListener and setOnClickListener as listener type and setter.
 */
package me.lxw.dtl.ui.views;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@OnClickBase(
        listenerType = View.OnClickListener.class,
        listenerSetter = "setOnClickListener")
public @interface OnClick {
    int[] value();
}

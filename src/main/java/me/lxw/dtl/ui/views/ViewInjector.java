package me.lxw.dtl.ui.views;

import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Binds a target's @BindView fields to the views under root and hooks its @OnClick methods (any
 * method annotation carrying OnClickBase) to those views. Fields and methods of the superclasses
 * are bound too, up to the framework's own classes.
 */
public class ViewInjector {

    public static void bind(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView != null) {
                    int id = bindView.value();
                    if (id == 0) {
                        // no id given: the field's name is the view's id name
                        id = root.getResources().getIdentifier(field.getName(), "id",
                                root.getContext().getPackageName());
                    }
                    field.setAccessible(true);
                    try {
                        field.set(target, root.findViewById(id));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                for (Annotation annotation : method.getAnnotations()) {
                    OnClickBase base = annotation.annotationType().getAnnotation(OnClickBase.class);
                    if (base != null) {
                        bindListener(target, root, method, annotation, base);
                    }
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    private static void bindListener(final Object target, View root, final Method method,
                                     Annotation annotation, OnClickBase base) {
        try {
            int[] ids = (int[]) annotation.annotationType().getMethod("value").invoke(annotation);
            method.setAccessible(true);
            // every method of the listener interface calls the annotated method, passing the
            // arguments on when it takes them
            Object listener = Proxy.newProxyInstance(base.listenerType().getClassLoader(),
                    new Class<?>[]{base.listenerType()}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                            if (m.getDeclaringClass() == Object.class) {
                                return m.invoke(this, args);
                            }
                            return method.invoke(target, method.getParameterTypes().length == 0 ? new Object[0] : args);
                        }
                    });
            for (int id : ids) {
                View view = root.findViewById(id);
                if (view != null) {
                    view.getClass().getMethod(base.listenerSetter(), base.listenerType()).invoke(view, listener);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

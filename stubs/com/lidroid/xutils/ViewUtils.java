// Stand-in for xUtils 2's ViewUtils (not served by any registry): sets @ViewInject fields to findViewById(id) by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.function.IntFunction;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity::findViewById);
    }

    /** For fragments, dialogs and holders: the views are looked up under root. */
    public static void inject(Object target, View root) {
        inject(target, root::findViewById);
    }

    private static void inject(Object target, IntFunction<View> finder) {
        // The target's own class and its superclasses, up to the framework's classes.
        for (Class<?> c = target.getClass(); c != null && !isFramework(c.getName()); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, finder.apply(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static boolean isFramework(String name) {
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}

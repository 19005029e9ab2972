// Stand-in for the cast engine's module loader: finds classes and calls their methods by reflection.
package com.hpplay.component.modulelinker;

import android.util.Log;

import java.lang.reflect.Method;

public class ModuleLoadUtils {
    private static final String TAG = "ModuleLoadUtils";

    /** Calls the static factory {@code method} of {@code className}; null when that fails. */
    public static Object getSingleInstance(String className, String method, Class<?>[] types, Object[] args) {
        try {
            return Class.forName(className).getMethod(method, types).invoke(null, args);
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    /** Calls the public method of {@code target} with that name whose parameters accept {@code args}. */
    public static Object exeMethod(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            boolean fits = m.getName().equals(name) && types.length == args.length;
            for (int i = 0; fits && i < types.length; i++) {
                fits = args[i] == null || types[i].isInstance(args[i]);
            }
            if (fits) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }
}

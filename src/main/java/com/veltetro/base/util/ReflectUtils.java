package com.veltetro.base.util;

import java.lang.reflect.Method;

/**
 * Calls methods that a class does not make public.
 */
public class ReflectUtils {

    /**
     * Calls the method name, declared on target's class or one of its superclasses, with args of
     * the given parameter types (null types and args: no parameters). Returns the method's result,
     * or null when there is no such method or the call fails.
     */
    public static Object invoke(Object target, String name, Class<?>[] parameterTypes, Object[] args) {
        if (target == null) {
            return null;
        }
        Class<?>[] types = parameterTypes == null ? new Class<?>[0] : parameterTypes;
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method method = cls.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args == null ? new Object[0] : args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                Logger.error(e);
                return null;
            }
        }
        return null;
    }
}

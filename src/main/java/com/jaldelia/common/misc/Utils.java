package com.jaldelia.common.misc;

import java.lang.reflect.Method;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Small helpers that fit nowhere else.
 */
public class Utils {

    public static boolean isOdd(int n) {
        return (n & 1) != 0;
    }

    /**
     * True when the os.name system property starts with "Windows".
     */
    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    /**
     * Two nulls are equal; otherwise a.equals(b).
     */
    public static boolean nullableEquals(@Nullable Object a, @Nullable Object b) {
        return Objects.equals(a, b);
    }

    /**
     * Calls a no-argument method on target. Checked exceptions are wrapped in a RuntimeException,
     * so the bean accessors that BeanTable compiles need not declare them.
     */
    public static Object invoke(@NotNull Method method, Object target) {
        try {
            return method.invoke(target);
        } catch (Exception e) {
            throw new RuntimeException("can't invoke " + method + " on " + target, e);
        }
    }
}

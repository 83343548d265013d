// Stand-in for Forge's ObfuscationReflectionHelper (not available here): only what this mod calls.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public class ObfuscationReflectionHelper {
    /** Sets the field of that name declared by {@code classToAccess}; no such field throws. */
    public static <T, E> void setPrivateValue(Class<? super T> classToAccess, T instance, E value, String fieldName) {
        try {
            // The name is used as given; Forge remaps it first.
            Field f = classToAccess.getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(instance, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to set field " + fieldName + " of " + classToAccess.getName(), e);
        }
    }
}

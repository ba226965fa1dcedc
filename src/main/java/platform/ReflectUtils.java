package platform;

import java.lang.reflect.Field;

/**
 * Reflection utils.
 */
public class ReflectUtils {

    /**
     * The value of the named field of the object, declared in its class or a superclass; null when
     * there is no such field or it cannot be read.
     */
    public static Object getField(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}

/*
 * Stand-in for ReflectUtil of the maker's v.common library, which can't be had:
 * the class and field helpers that binary4 calls, handing on to java.lang.reflect.
 */
package v.common.helper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;

public final class ReflectUtil {
    public static final ClassHelper clazz = new ClassHelper();
    public static final FieldHelper field = new FieldHelper();

    private ReflectUtil() {
    }

    public static final class ClassHelper {
        public boolean isFinal(Class<?> c) {
            return Modifier.isFinal(c.getModifiers());
        }

        /** The no-arg constructor made accessible, or null where there is none or it can't be opened. */
        public Constructor<?> getZeroConstructor(Class<?> c) {
            try {
                Constructor<?> constructor = c.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor;
            } catch (NoSuchMethodException | RuntimeException e) {
                return null;
            }
        }
    }

    public static final class FieldHelper {
        /** The non-static fields of {@code c} and its superclasses, accessible. */
        public LinkedList<Field> queryField(Class<?> c) {
            return queryField(c, null, Modifier.STATIC);
        }

        /** The fields declared in {@code c} and its superclasses below {@code stop} that have none of {@code modifiers}, accessible. */
        public LinkedList<Field> queryField(Class<?> c, Class<?> stop, int modifiers) {
            LinkedList<Field> list = new LinkedList<>();
            for (; c != null && c != stop; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if ((f.getModifiers() & modifiers) == 0) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            return list;
        }
    }
}

package amazon.fluid.util;

import android.util.Log;

import com.google.common.base.Predicate;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Generic utility class for helpful reflection operations
 */
public final class ReflectionUtil {
    private static final String LOG_TAG = ReflectionUtil.class.getName();

    private ReflectionUtil() {
    }

    /**
     * Adds every field carrying the annotation, declared on clazz or any superclass below Object.
     * The caller's collection is appended to, not cleared.
     */
    public static void getAnnotatedFields(final Collection<Field> annotatedFields,
            final Class<?> clazz,
            final Class<? extends Annotation> annotationClazz) {
        final Predicate<Field> predicate = new Predicate<Field>() {
            @Override
            public boolean apply(final Field field) {
                return field.isAnnotationPresent(annotationClazz);
            }
        };
        ReflectionUtil.getFields(annotatedFields, clazz, predicate);
    }

    /**
     * Same walk as getAnnotatedFields, for methods.
     */
    public static void getAnnotatedMethods(final Collection<Method> annotatedMethods,
            final Class<?> clazz,
            final Class<? extends Annotation> annotationClazz) {
        final Predicate<Method> predicate = new Predicate<Method>() {
            @Override
            public boolean apply(final Method method) {
                return method.isAnnotationPresent(annotationClazz);
            }
        };
        ReflectionUtil.getMethods(annotatedMethods, clazz, predicate);
    }

    /**
     * Convenient method of retrieving a field from a class. A null result represents the field not
     * existing or inaccessibility on that class.
     *
     * @param clazz   The class that should contain the field
     * @param name    The name of the field to retrieve
     * @param maxUpTraversal Whether to keep searching the superclasses when the field is not declared on the class
     * @return The field with the specified name or null if not present/not accessible
     */
    public static Field getField(final Class<?> clazz, final String name, final boolean maxUpTraversal) {
        if (clazz == null) {
            throw new IllegalArgumentException("No class provided");
        }

        Field field = null;
        try {
            field = clazz.getDeclaredField(name);
            // Makes non-public fields usable by the caller.
            field.setAccessible(true);
        } catch (final SecurityException se) {
            // A SecurityException returns null without searching superclasses.
            Log.e(LOG_TAG, "Not able to access field: " + name + ", from class: " + clazz, se);
        } catch (final NoSuchFieldException nsfe) {
            // Only a missing field climbs the hierarchy, so a field declared on a subclass hides
            // one with the same name above it.
            if (maxUpTraversal) {
                final Class<?> superClass = clazz.getSuperclass();
                if (superClass != null) {
                    field = getField(superClass, name, true);
                }
            }
        }

        return field;
    }

    /**
     * A null predicate accepts every field. Object's own fields are never added, and passing
     * Object.class adds nothing.
     */
    public static void getFields(final Collection<Field> fields,
            Class<?> clazz,
            final Predicate<Field> predicate) {
        // Traverse up until we hit the Object class
        while (clazz != Object.class) {
            final Field[] declaredFields = clazz.getDeclaredFields();
            for (final Field declaredField : declaredFields) {
                if ((predicate == null) || predicate.apply(declaredField)) {
                    fields.add(declaredField);
                }
            }

            // Go to the next class higher in the tree of subclasses.
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Convenient method of retrieving a method from a class. A null result represents the method not
     * existing or inaccessibility on that class.
     *
     * @param clazz          The class that contains the method
     * @param name           The name of the method
     * @param maxUpTraversal Whether to keep searching the superclasses when the method is not declared on the class
     * @param parameterTypes Any number of parameters (or null)
     * @return The method found or null if not found/ not accessible
     */
    public static Method getMethod(final Class<?> clazz,
            final String name,
            final boolean maxUpTraversal,
            final Class<?>... parameterTypes) {
        if (clazz == null) {
            throw new IllegalArgumentException("No class provided");
        }
        Method method = null;
        try {
            // Matches exact parameter types among this class's declared methods of any visibility.
            // Inherited methods are only found through the superclass climb below.
            method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
        } catch (final SecurityException se) {
            Log.e(LOG_TAG, "Not able to access method: " + name +
                           ", from class: " + clazz +
                           ", params: " + parameterTypes, se);
        } catch (final NoSuchMethodException nsfe) {
            if (maxUpTraversal) {
                final Class<?> superClass = clazz.getSuperclass();
                if (superClass != null) {
                    method = getMethod(superClass, name, true, parameterTypes);
                }
            }
        }

        return method;
    }

    /**
     * A null predicate accepts every method. Object's methods are never added.
     */
    public static void getMethods(final Collection<Method> methods,
            Class<?> clazz,
            final Predicate<Method> predicate) {
        while (clazz != Object.class) {
            final Method[] declaredMethods = clazz.getDeclaredMethods();
            for (final Method declaredMethod : declaredMethods) {
                if ((predicate == null) || predicate.apply(declaredMethod)) {
                    methods.add(declaredMethod);
                }
            }

            // Go to the next class higher in the tree of subclasses.
            clazz = clazz.getSuperclass();
        }
    }
}

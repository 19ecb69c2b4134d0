/*
 * Holds a Kotlin ReflectionFactory chosen once at class load. It is the full ReflectionFactoryImpl
 * if that class can be loaded and instantiated, otherwise the basic ReflectionFactory.
 */
package app.crypto;

import java.util.Objects;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;

public class Reflection {

    public static final ReflectionFactory factory;
    static {
        ReflectionFactory tmp = null;
        // Each of the caught load failures leaves tmp null, so the fallback below applies.
        try {
            tmp = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException e) {
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        if (tmp == null) {
            tmp = new ReflectionFactory();
        }
        factory = tmp;
    }

    public static final kotlin.reflect.KClass[] emptyKClassArray = new kotlin.reflect.KClass[0];

    /**
     * Only checks that factory is non-null; the returned KClass is always a new ClassReference,
     * whichever factory was chosen.
     */
    public static kotlin.reflect.KClass createKotlinClass(Class jClass) {
        Objects.requireNonNull(factory);
        return new ClassReference(jClass);
    }
}

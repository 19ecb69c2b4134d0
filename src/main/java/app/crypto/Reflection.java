package app.crypto;

import java.util.Objects;

import app.crypto.c_2;
import app.crypto.i_2;

public class Reflection {

    public static final i_2 factory;
    static {
        i_2 tmp = null;
        try {
            tmp = (i_2) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException e) {
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        if (tmp == null) {
            tmp = new i_2();
        }
        factory = tmp;
    }

    public static final i00.c_2[] emptyKClassArray = new i00.c_2[0];

    public static i00.c_2 createKotlinClass(Class jClass) {
        Objects.requireNonNull(factory);
        return new c_2(jClass);
    }
}

package v3;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import com.dotwater.propertydynimic.data.PropertyObject;

/**
 * Makes a PropertyObject interface read a JSON object: access_name(defaultValue, index) gives the
 * value under "name" (or the default when it is absent or of another type), getInnerJSONObject
 * the object itself.
 */
public class JsonObjectFactory {
    public static final String ACCESS_PREFIX = "access_";

    public static <T extends PropertyObject> T create(Class<T> type, final JSONObject json) {
        final JSONObject inner = json == null ? new JSONObject() : json;
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("getInnerJSONObject")) {
                    return inner;
                }
                if (name.startsWith(ACCESS_PREFIX) && args != null && args.length > 0) {
                    return read(inner, name.substring(ACCESS_PREFIX.length()), method.getReturnType(), args[0]);
                }
                if (name.equals("toString")) {
                    return inner.toString();
                }
                if (name.equals("hashCode")) {
                    return inner.hashCode();
                }
                if (name.equals("equals")) {
                    return args != null && args[0] == proxy;
                }
                return null;
            }
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    public static Object read(JSONObject json, String key, Class<?> type, Object defaultValue) {
        if (!json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        if (type == int.class) {
            return json.optInt(key, (Integer) defaultValue);
        }
        if (type == long.class) {
            return json.optLong(key, (Long) defaultValue);
        }
        if (type == double.class) {
            return json.optDouble(key, (Double) defaultValue);
        }
        if (type == boolean.class) {
            return json.optBoolean(key, (Boolean) defaultValue);
        }
        if (type == String.class) {
            return json.optString(key, (String) defaultValue);
        }
        Object value = json.opt(key);
        return type.isInstance(value) ? value : defaultValue;
    }
}

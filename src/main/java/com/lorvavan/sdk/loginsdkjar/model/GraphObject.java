package com.lorvavan.sdk.loginsdkjar.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A JSON object of the login server seen through a typed interface. Getters map to keys by name:
 * getSsoToken() reads "sso_token", getRet() reads "ret"; a getter whose type is itself a
 * GraphObject interface reads the nested object through that interface.
 */
public interface GraphObject {

    Map<String, Object> asMap();

    JSONObject getInnerJSONObject();

    <T extends GraphObject> T cast(Class<T> graphObjectClass);

    final class Factory {
        private Factory() {
        }

        public static GraphObject create(JSONObject json) {
            return create(json, GraphObject.class);
        }

        @SuppressWarnings("unchecked")
        public static <T extends GraphObject> T create(final JSONObject json, final Class<T> graphObjectClass) {
            final JSONObject state = json != null ? json : new JSONObject();
            return (T) Proxy.newProxyInstance(graphObjectClass.getClassLoader(),
                    new Class<?>[]{graphObjectClass}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            String name = method.getName();
                            if (method.getDeclaringClass() == Object.class) {
                                if (name.equals("equals")) {
                                    return proxy == args[0];
                                } else if (name.equals("hashCode")) {
                                    return System.identityHashCode(proxy);
                                }
                                return graphObjectClass.getSimpleName() + state;
                            }
                            if (name.equals("asMap")) {
                                return toMap(state);
                            } else if (name.equals("getInnerJSONObject")) {
                                return state;
                            } else if (name.equals("cast")) {
                                return create(state, (Class<GraphObject>) args[0]);
                            } else if (name.startsWith("get") && name.length() > 3
                                    && (args == null || args.length == 0)) {
                                return read(state, keyOf(name.substring(3)), method.getReturnType());
                            }
                            throw new UnsupportedOperationException(name);
                        }
                    });
        }

        /** SsoToken becomes sso_token. */
        static String keyOf(String property) {
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < property.length(); i++) {
                char c = property.charAt(i);
                if (Character.isUpperCase(c)) {
                    if (i > 0) {
                        key.append('_');
                    }
                    key.append(Character.toLowerCase(c));
                } else {
                    key.append(c);
                }
            }
            return key.toString();
        }

        @SuppressWarnings("unchecked")
        static Object read(JSONObject state, String key, Class<?> type) {
            Object value = state.opt(key);
            if (value == JSONObject.NULL) {
                value = null;
            }
            if (type == int.class || type == Integer.class) {
                return value == null ? 0 : toInt(value);
            } else if (type == long.class || type == Long.class) {
                return value == null ? 0L : Long.parseLong(String.valueOf(value));
            } else if (type == boolean.class || type == Boolean.class) {
                return value != null && Boolean.parseBoolean(String.valueOf(value));
            } else if (type == String.class) {
                return value == null ? null : String.valueOf(value);
            } else if (GraphObject.class.isAssignableFrom(type)) {
                return value instanceof JSONObject
                        ? create((JSONObject) value, (Class<GraphObject>) type) : null;
            }
            return value;
        }

        static int toInt(Object value) {
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            try {
                return Integer.parseInt(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        static Map<String, Object> toMap(JSONObject json) {
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.opt(key);
                if (value instanceof JSONObject) {
                    value = create((JSONObject) value);
                } else if (value instanceof JSONArray || value == JSONObject.NULL) {
                    value = value == JSONObject.NULL ? null : value;
                }
                map.put(key, value);
            }
            return map;
        }
    }
}

// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry). LINE sign-in is a
// service that is not rebuilt.
package com.linecorp.linesdk.api.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Hands each call of the app's API-client interface to the same-named method of LineApiClientImpl. */
public class AutoRefreshLineApiClientProxy implements InvocationHandler {
    public final LineApiClientImpl target;
    public final byte flags;

    public AutoRefreshLineApiClientProxy(LineApiClientImpl target, byte flags) {
        this.target = target;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        try {
            return target.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}

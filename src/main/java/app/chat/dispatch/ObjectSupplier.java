/*
 * Supplier that returns AppInfo.create(null) on every call, with no caching of its own.
 */
package app.chat.dispatch;

import com.facebook.common.internal.Supplier;

import app.util5.AppInfo;

public class ObjectSupplier implements Supplier<Object> {

    @Override
    public Object get() {
        return AppInfo.create(null);
    }

}

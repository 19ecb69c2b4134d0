/*
 * Turns a list-level preload result into a single-resource callback. It forwards the success flag
 * together with the first resource whose type2 matches the requested type, or null when there is
 * none.
 */
package com.lorvavan.audio;

import android.text.TextUtils;

import app.listener.registry.BiHandler;

import java.util.Iterator;
import java.util.List;

public class TypeFilterCallback implements BiHandler<Boolean, List<ResourceInfo>> {
    public final String type;
    public final BiHandler callback;

    public TypeFilterCallback(ResourcePreloadManager resourcePreloadManager, String type2, BiHandler callback2) {
        this.type = type2;
        this.callback = callback2;
    }

    @Override // app.listener.registry.BiHandler
    public void handle(Boolean success, List<ResourceInfo> preloadResources) {
        ResourceInfo preloadResourceInner = null;
        // On failure or a null list no search happens, but the callback still receives the flag
        // with a null resource.
        if (success.booleanValue() && preloadResources != null) {
            Iterator<ResourceInfo> it = preloadResources.iterator();
            while (true) {
                if (it.hasNext()) {
                    ResourceInfo info = it.next();
                    // Null entries are skipped and the first match wins: for entries a(x), b(y),
                    // c(y) and type y, b is forwarded.
                    if (info != null && TextUtils.equals(this.type, info.type2)) {
                        preloadResourceInner = info;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // Without a callback the result is dropped.
        if (this.callback != null) {
            this.callback.handle(success, preloadResourceInner);
        }
    }
}

/*
 * Holds a preload result handler weakly, so registration does not keep it reachable.
 */
package com.lorvavan.audio;

import app.listener.registry.BiHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public class PreloadCallbackRef {
    public WeakReference<BiHandler<Boolean, List<ResourceInfo>>> callbackRef;
}

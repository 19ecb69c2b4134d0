/*
 * MemoryTrimmableRegistry whose register and unregister calls add to and remove from the static
 * MainApplication.memoryTrimmables collection, so the registry's state lives in the application
 * class rather than here.
 */
package app.chat.dispatch;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import app.config8.MainApplication;

public class TrimmableRegistry implements MemoryTrimmableRegistry {

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        MainApplication.memoryTrimmables.add(trimmable);
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        MainApplication.memoryTrimmables.remove(trimmable);
    }

}

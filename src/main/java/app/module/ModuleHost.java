/*
 * Holds the ModuleManager, which assigns itself here when it is constructed.
 */
package app.module;

import androidx.annotation.NonNull;

public class ModuleHost {

    @NonNull
    public ModuleManager manager;

}

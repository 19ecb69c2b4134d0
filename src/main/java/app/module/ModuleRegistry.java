/*
 * Collects ModuleInfo entries into lists keyed by order. Subclasses add them in setup, which the
 * ModuleManager constructor calls.
 */
package app.module;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ModuleRegistry {

    // registered modules, grouped by their order value
    public final LinkedHashMap<Integer, List<ModuleInfo>> groups;

    public ModuleRegistry() {
        groups = new LinkedHashMap<>();
    }

    public final void register(ModuleInfo moduleInfo) {
        int key = moduleInfo.order;
        List<ModuleInfo> moduleInfoList = groups.get(key);
        if (moduleInfoList == null) moduleInfoList = new ArrayList<>();
        moduleInfoList.add(moduleInfo);
        // Putting an existing key again keeps its original insertion position in the
        // LinkedHashMap.
        groups.put(key, moduleInfoList);
    }

    public abstract void setup();
}

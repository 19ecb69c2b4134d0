/*
 * Owns the live modules of one host and drives their lifecycle. The constructor links itself to
 * the host and lets the registry fill its groups. getModule and createGroup then instantiate
 * registered classes into the shared modules map. The manager's state is the target: moveToState
 * and attachRoot change it, and syncModule steps every module one state at a time toward it,
 * calling hooks along the way. Use attachRoot to reach the view state, since it stores the view
 * that the view hooks receive.
 */
package app.module;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import config.AppConfig;
import app.log.FileLogger;
import app.log4.LogUtils;

import com.lorvavan.lmmodule.ModuleLoadException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleManager {

    public static final String TAG = decode(new byte[]{50, 124, 51, 94, 26, 68, 18, 84, 51, 80, 16, 80, 25, 84, 12}, new byte[]{126, 49});

    /**
     * States are consecutive integers from -1 to 7; syncModule depends on this because it moves a
     * module by exactly one per step.
     */
    final static int STATE_UNKNOWN = -1;            // unknown state (uninitialized)
    final static int STATE_ATTACHED = 0;            // attached to host
    final static int STATE_STARTED = 1;
    final static int STATE_VIEW_CREATED = 2;        // requires onViewCreated() to be called
    private final static int STATE_RESUMED = 3;
    private final static int STATE_PAUSED = 4;
    private final static int STATE_STOPPED = 5;
    private final static int STATE_VIEW_DESTROYED = 6;
    private final static int STATE_DESTROYED = 7;

    /**
     * Live instances keyed by registry name. Because this is a ConcurrentHashMap, a null name
     * throws NullPointerException on lookup.
     */
    public final ConcurrentHashMap<String, Module<? extends ModuleHost>> modules;
    @NonNull public final ModuleRegistry registry;
    public final ModuleHost host;
    /**
     * Target state that every module is synced toward; it starts at STATE_UNKNOWN (-1).
     */
    public int state;
    /**
     * View passed to onBindView and onViewCreated; it is null until attachRoot sets it.
     */
    public View rootView;

    public ModuleManager(Builder builder) {
        modules = new ConcurrentHashMap<>();
        state = STATE_UNKNOWN;
        registry = builder.registry;
        this.host = builder.host;
        // The host is linked before registry.setup() runs. setup fills registry.groups, so
        // getModule and createGroup see every registration made there.
        this.host.manager = this;
        registry.setup();
    }

    // XOR-decodes an obfuscated string with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @MainThread
    public final void attachRoot(@NonNull View v) {
        // rootView must be stored before moveToState, because syncModule reads it when a module
        // reaches STATE_VIEW_CREATED. If the manager is already in that state, moveToState returns
        // early and modules are not bound to the new view.
        rootView = v;
        moveToState(STATE_VIEW_CREATED);
    }

    /** The module of the given type, created if it is not there yet. */
    @MainThread
    public <T extends Module> T getModule(com.lorvavan.audio.room.module.ModuleType type) {
        // Registry names match enum constant names, and creation is always allowed on this path.
        return getModule(type.name(), true);
    }

    /**
     * Returns the stored instance for name. Otherwise, if creation is allowed, it builds one from
     * the first ModuleInfo with that name, scanning groups in insertion order. It returns null if
     * the name is unregistered, creation is off, or instantiation fails. For example, with the
     * manager at STATE_VIEW_CREATED, a new instance has already run attach, onStart, onBindView
     * and onViewCreated when it is returned.
     */
    @MainThread
    @SuppressWarnings("unchecked")
    public <T extends Module> T getModule(String name, boolean createIfNotExist) {

        // ==== [01] check whether it is already available
        T module = (T) modules.get(name);
        // An existing instance is returned as it is, without being synced again.
        if (module != null) return module;
        if (!createIfNotExist) return null;

        ModuleInfo moduleInfo = null;
        // The first match wins, so a duplicate name later in the groups is never used here.
        for (Integer key : registry.groups.keySet()) {
            List<ModuleInfo> moduleInfoList = registry.groups.get(key);
            if (moduleInfoList == null) break;
            for (ModuleInfo moduleInfoInstance : moduleInfoList) {
                if (TextUtils.equals(name, moduleInfoInstance.name)) {
                    moduleInfo = moduleInfoInstance;
                    break;
                }
            }
            if (moduleInfo != null) break;
        }

        if (moduleInfo != null) {
            final String moduleName = moduleInfo.name;
            final Class<? extends Module> moduleClass = moduleInfo.type;
            try {

                // ==== [02] create module instance
                module = (T) moduleClass.newInstance();

                // ==== [03] put into modules store
                if (modules.put(moduleName, module) == null) {
                    LogUtils.logIfEnabled(TAG, new StringBuilder().append(decode(new byte[]{-6, 70, -32, 92, -14, 68, -1, 101, -4, 76, -26, 68, -10, 8, -2, 71, -9, 93, -1, 77, -35, 73, -2, 77, -52}, new byte[]{-109, 40})).append(moduleName).toString(), true);
                } else {
                    // put returns non-null only if another instance was stored under this name
                    // after the lookup above. In that case the new instance has already replaced
                    // it, and ModuleLoadException is thrown.
                    throw new ModuleLoadException(new StringBuilder().append(decode(new byte[]{8, 13, 1, 23, 9, 7, 43, 3, 8, 7, 58}, new byte[]{101, 98})).append(moduleName).append(decode(new byte[]{5, 23, 68, 12, 5, 26, 93, 22, 86, 11, 64, 27}, new byte[]{37, 127})).toString());
                }
            } catch (IllegalAccessException | InstantiationException e) {
                if (AppConfig.logEnabled) LogUtils.buildMessage(TAG);
                // A reflection failure is written to the file log and module stays null, so the
                // caller receives null.
                FileLogger.logTaggedAlt(LogUtils.buildMessage(TAG), Log.getStackTraceString(e));
            }
        }

        // Only a newly created instance reaches this point; it is stepped up from STATE_UNKNOWN to
        // the manager's current state.
        if (module != null) syncModule(module);

        return module;
    }

    /**
     * Instantiates each module registered under groupId that is not yet in the map, then syncs the
     * new ones. An unknown groupId gives an empty list, so only the log line is written. All
     * instances are stored before any is synced, so a hook that calls getModule for a sibling in
     * the same group finds it instead of creating a second one.
     */
    @MainThread
    public void createGroup(int groupId) {
        LogUtils.logIfEnabled(TAG, new StringBuilder().append(decode(new byte[]{-82, 60, -32, 38, -6, 52, -30, 57, -61, 58, -22, 32, -30, 48, -52, 44, -34, 39, -25, 58, -4, 60, -6, 44, -82, 37, -4, 60, -31, 39, -25, 33, -9, 117, -77, 117}, new byte[]{-114, 85})).append(groupId).toString(), true);
        List<ModuleInfo> moduleInfoList = registry.groups.get(groupId);
        if (moduleInfoList == null) moduleInfoList = new ArrayList<>();

        ArrayList<Module> attachModuleList = new ArrayList<>();
        for (ModuleInfo moduleInfoInstance : moduleInfoList) {
            final String moduleName = moduleInfoInstance.name;
            final Class<? extends Module> moduleClass = moduleInfoInstance.type;
            try {
                // Names already present are skipped, so a second call for the same group creates
                // nothing new.
                if (!modules.containsKey(moduleName)) {
                    Module module = moduleClass.newInstance();
                    modules.put(moduleName, module);
                    attachModuleList.add(module);
                } else {
                    decode(new byte[]{-62, 48, -53, 42, -61, 58, -31, 62, -62, 58, -16}, new byte[]{-81, 95});
                    decode(new byte[]{54, -43, 119, -50, 54, -40, 110, -44, 101, -55, 115, -39}, new byte[]{22, -67});
                    if (AppConfig.logEnabled) LogUtils.buildMessage(TAG);
                }
            } catch (IllegalAccessException | InstantiationException e) {
                if (AppConfig.logEnabled) LogUtils.buildMessage(TAG);
                // A class that cannot be instantiated is logged and left out, and the rest of the
                // group still loads.
                FileLogger.logTaggedAlt(LogUtils.buildMessage(TAG), Log.getStackTraceString(e));
            }
        }

        for (Module attachModule : attachModuleList) {
            syncModule(attachModule);
        }
    }

    /**
     * Values outside -1..7, and the current state, are ignored. Otherwise the new target is stored
     * first and each stored module is synced to it; going from -1 to 1, every module runs attach
     * and then onStart.
     */
    public final void moveToState(int newState) {
        if (newState < -1 || newState > ModuleManager.STATE_DESTROYED) return;
        if (newState == state) return;
        state = newState;
        // Iteration over the ConcurrentHashMap key set tolerates modules added by hooks during the
        // loop. A module that getModule has already synced returns at once from syncModule.
        for (String moduleName : modules.keySet()) {
            Module module = modules.get(moduleName);
            syncModule(module);
        }
    }

    // Steps the module one state at a time until it reaches the manager's state.
    public final void syncModule(@NonNull Module module) {

        if (module.state == state) return;

        while (module.state != state) {
            // Each pass moves module.state by exactly one before the switch, so a jump from -1 to
            // 2 runs cases 0, 1 and 2 in that order. States without a case are passed through with
            // no hook call.
            if (state > module.state) {
                int currentState = ++module.state;
                switch (currentState) {
                    case STATE_ATTACHED: {
                        ModuleHost hostInstance = host;
                        module.state = STATE_ATTACHED;
                        LogUtils.logIfEnabled(module.tag, decode(new byte[]{-125, 37, -127, 38, -100, 50, -98, 1, -121, 52, -110, 35, -101}, new byte[]{-13, 64}), false);
                        // The host given here is the manager's own host; the module stores it in
                        // its owner field.
                        module.attach(hostInstance);
                        break;
                    }
                    case STATE_STARTED: {
                        module.state = STATE_STARTED;
                        LogUtils.logIfEnabled(module.tag, decode(new byte[]{42, 16, 40, 19, 53, 7, 55, 54, 40, 16, 59, 1, 63}, new byte[]{90, 117}), false);
                        module.onStart();
                        break;
                    }
                    case STATE_VIEW_CREATED: {
                        View viewToBind = rootView;
                        module.state = STATE_VIEW_CREATED;
                        LogUtils.logIfEnabled(module.tag, decode(new byte[]{95, 60, 93, 63, 64, 43, 66, 15, 70, 60, 88, 26, 93, 60, 78, 45, 74, 61}, new byte[]{47, 89}), false);
                        Module<?> targetModule = module;
                        // onBindView runs before onViewCreated, and both receive rootView as it is
                        // at this step.
                        targetModule.onBindView(viewToBind);
                        targetModule.onViewCreated(viewToBind);
                        break;
                    }
                    case STATE_RESUMED: {
                        module.state = STATE_RESUMED;
                        LogUtils.logIfEnabled(module.tag, decode(new byte[]{114, 67, 112, 64, 109, 84, 111, 103, 97, 82, 107, 80, 107, 82, 123, 101, 112, 67, 99, 82, 103, 66}, new byte[]{2, 38}), false);
                        break;
                    }
                    case STATE_STOPPED: {
                        module.state = STATE_STOPPED;
                        LogUtils.logIfEnabled(module.tag, decode(new byte[]{69, -35, 71, -34, 90, -54, 88, -21, 65, -39, 71, -52}, new byte[]{53, -72}), false);
                        break;
                    }
                    case STATE_DESTROYED: {
                        module.state = STATE_DESTROYED;
                        LogUtils.logIfEnabled(module.tag, decode(new byte[]{5, -98, 7, -99, 26, -119, 24, -87, 16, -120, 0, -106, 16}, new byte[]{117, -5}), false);
                        module.onResume();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else {
                // Downward steps work the same way: one decrement per pass, with hooks only for
                // the listed cases.
                int currentState = --module.state;
                switch (currentState) {
                    case STATE_VIEW_DESTROYED: {
                        module.state = STATE_VIEW_DESTROYED;
                        LogUtils.logIfEnabled(module.tag, decode(new byte[]{100, -92, 102, -89, 123, -77, 121, -111, 117, -76, 103, -92}, new byte[]{20, -63}), false);
                        module.onPause();
                        break;
                    }
                    case STATE_PAUSED: {
                        module.state = STATE_PAUSED;
                        LogUtils.logIfEnabled(module.tag, decode(new byte[]{112, -4, 114, -1, 111, -21, 109, -54, 116, -10, 112}, new byte[]{0, -103}), false);
                        module.onStop();
                        break;
                    }
                    case STATE_ATTACHED: {
                        module.state = STATE_ATTACHED;
                        LogUtils.logIfEnabled(module.tag, decode(new byte[]{-28, 29, -26, 30, -5, 10, -7, 60, -15, 11, -32, 10, -5, 1}, new byte[]{-108, 120}), false);
                        module.onDestroy();
                        break;
                    }
                    case STATE_UNKNOWN: {
                        module.state = STATE_UNKNOWN;
                        LogUtils.logIfEnabled(module.tag, decode(new byte[]{79, 48, 77, 51, 80, 39, 82, 17, 90, 33, 94, 54, 87}, new byte[]{63, 85}), false);
                        break;
                    }
                    default: break;
                }
            }
        }
    }

    public static class Builder {

        public ModuleRegistry registry;
        public ModuleHost host;

        @MainThread
        public final ModuleManager build() {
            // Both fields must be set. A missing registry or host throws IllegalArgumentException
            // before any manager exists, so host.manager is left untouched.
            if (registry == null) throw new IllegalArgumentException(decode(new byte[]{-36, -41, -46, -5, -29, -1, -61, -7, -11, -12, -11, -70, -7, -23, -80, -1, -3, -22, -28, -29}, new byte[]{-112, -102}));
            if (host == null) throw new IllegalArgumentException(decode(new byte[]{-86, -121, -85, -91, -126, -65, -118, -81, -91, -91, -120, -66, -125, -78, -110, -22, -113, -71, -58, -81, -117, -70, -110, -77}, new byte[]{-26, -54}));
            return new ModuleManager(this);
        }
    }
}

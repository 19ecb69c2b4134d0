/*
 * When setup runs, registers a second module set, including the video audience list, live host and
 * gift animation modules, all with order 2.
 */
package app.modules;

import com.lorvavan.audio.room.module.ModuleType;

import app.module.ModuleInfo;
import app.module.ModuleRegistry;

public class SecondaryModuleRegistry extends ModuleRegistry {

    @Override
    public void setup() {
        addModule(ModuleType.Module_Manager, 2);
        addModule(ModuleType.Video_Audience_list, 2);
        addModule(ModuleType.Video_Live_host, 2);
        addModule(ModuleType.Keyboard_Manager, 2);
        addModule(ModuleType.Message_Input, 2);
        addModule(ModuleType.Message_Flow, 2);
        addModule(ModuleType.Gift_Animation, 2);
        addModule(ModuleType.GiftBanners, 2);
    }

    /**
     * The registered name is the enum constant's name, so renaming a constant changes the name
     * that is registered.
     */
    public void addModule(ModuleType moduleType, int order) {
        ModuleInfo.Builder builder = new ModuleInfo.Builder();
        builder.name = moduleType.name();
        builder.type = moduleType.getClazz();
        builder.order = order;
        ModuleInfo info = builder.build();
        register(info);
    }
}

/*
 * When setup runs, registers a fixed set of room modules, each named by its enum constant and
 * built from that constant's class.
 */
package app.modules;

import com.lorvavan.audio.room.module.ModuleType;

import app.module.ModuleInfo;
import app.module.ModuleRegistry;

public class PrimaryModuleRegistry extends ModuleRegistry {

    @Override
    public void setup() {
        addModule(ModuleType.Module_Manager, 2);
        addModule(ModuleType.User_Role, 2);
        // Message_Input is the only entry here given order 1; all others use 2.
        addModule(ModuleType.Message_Input, 1);
        addModule(ModuleType.Keyboard_Manager, 2);
        addModule(ModuleType.Room_Info_UI, 2);
        addModule(ModuleType.Bottom_Button, 2);
        addModule(ModuleType.Message_Flow, 2);
        addModule(ModuleType.Message_Send_Image, 2);
        addModule(ModuleType.Room_Setting, 2);
        addModule(ModuleType.GiftBanners, 2);
        addModule(ModuleType.MatchInsertCall, 2);
        addModule(ModuleType.MatchRoomPoint, 2);
        addModule(ModuleType.MatchInsufficient, 2);
    }

    /**
     * Builds one ModuleInfo per call and registers it at once; this method does no duplicate
     * check, so repeating a type registers it again.
     */
    public void addModule(ModuleType moduleType, int flag) {
        ModuleInfo.Builder builder = new ModuleInfo.Builder();
        builder.name = moduleType.name();
        builder.type = moduleType.getClazz();
        builder.order = flag;
        ModuleInfo info = builder.build();
        register(info);
    }
}

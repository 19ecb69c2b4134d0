package app.modules;

import com.lorvavan.audio.room.module.ModuleType;

import app.module.ModuleInfo;
import app.module.ModuleRegistry;

/**
 * The audio room page's modules (ChatRoomOrdinaryFra): the room's own parts, seats, gift panel,
 * guides, spin, emotions, recharge and the half-screen page, without the match page's modules.
 */
public class AudioRoomModuleRegistry extends ModuleRegistry {

    @Override
    public void setup() {
        // As in the primary registry, Message_Input gets order 1 and every other module order 2.
        addModule(ModuleType.Module_Manager, 2);
        addModule(ModuleType.User_Role, 2);
        addModule(ModuleType.Message_Input, 1);
        addModule(ModuleType.Keyboard_Manager, 2);
        addModule(ModuleType.Room_Info_UI, 2);
        addModule(ModuleType.Bottom_Button, 2);
        addModule(ModuleType.Message_Flow, 2);
        addModule(ModuleType.Message_Send_Image, 2);
        addModule(ModuleType.Room_Setting, 2);
        addModule(ModuleType.GiftBanners, 2);
        addModule(ModuleType.Beam, 2);
        addModule(ModuleType.Gift_Panel, 2);
        addModule(ModuleType.GuideManager, 2);
        addModule(ModuleType.LuckeySpin, 2);
        addModule(ModuleType.Emotion, 2);
        addModule(ModuleType.Recharge, 2);
        addModule(ModuleType.HalfScreenH5, 2);
    }

    /**
     * Same steps as the primary registry. order goes straight into ModuleInfo.order.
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

/*
 * Passes settings updates to the reporter's heart presenter. The presenter is read on each call,
 * and nothing happens when the settings are null or the presenter is not yet set.
 */
package app.room.heart;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.core.module.heart.RoomHeartReporter;

import app.model7.Settings2;

public class HeartEventConsumer implements Consumer<Settings2> {
    public final RoomHeartReporter module;

    public HeartEventConsumer(RoomHeartReporter module) {
        this.module = module;
    }

    @Override
    public void accept(Settings2 settings) {
        if (settings != null && module.heartPresenter != null) {
            module.heartPresenter.onSettingsUpdated(settings);
        }
    }
}

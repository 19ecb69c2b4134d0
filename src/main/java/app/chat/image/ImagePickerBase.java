/*
 * Declares the contract a room page uses to pick and send chat images, and supplies empty bodies
 * for the activity-listener callbacks. Subclasses must implement picking and sending, and override
 * only the lifecycle hooks they react to.
 */
package app.chat.image;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.util.Consumer;

import com.galvatix.video.chat.msgcontent.ChatImageContent;

import app.room.presenter.BaseRoomPage;
import activity.events.ActivityListener;

/**
 * Definition of image picking functionality.
 */
public abstract class ImagePickerBase extends BaseRoomPage implements ActivityListener {

    public abstract void pickImage(Consumer<Boolean> callback);
    public abstract void sendImage(ChatImageContent content);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onDestroy2() {

    }

}

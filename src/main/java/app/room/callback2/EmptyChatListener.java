/*
 * ChatFraSdk.Callback2 whose only method, onDone, has an empty body, so completion causes nothing.
 */
package app.room.callback2;

import com.lorvavan.livesdk.ChatFraSdk;

import app.room.control.RoomFragment;

public class EmptyChatListener implements ChatFraSdk.Callback2 {

    public EmptyChatListener(RoomFragment room) {}

    @Override
    public void onDone() {

    }
}

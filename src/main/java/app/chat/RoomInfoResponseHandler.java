/*
 * Handles a room-info response for a LiveRoomFragment. It acts on event code 1 with a JSON object
 * whose status field equals 200. From an object nested in the response it builds a LiveBulletin,
 * copies over the title and subtitle of the fragment's current room, and stores the result as the
 * fragment's room. If that succeeded and the activity is alive, it posts an update that fills the
 * level, name, subtitle and avatar views from the stored room. Any other code, payload or status,
 * or a JSONException, leaves the views as they were.
 */
package app.chat;

import codec.StringDecoder;
import codec.DecoderHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.bridge.ViewUtils;
import app.util5.EventCallback;
import app.feed2.LiveBulletin;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoResponseHandler implements EventCallback {

    public final LiveRoomFragment owner;

    public RoomInfoResponseHandler(LiveRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int code, Object data) {
        // success starts true and is cleared only by a non-200 status or a JSONException.
        boolean success = true;
        if (code == 1 && data != null && data instanceof JSONObject) {
            JSONObject response = (JSONObject) data;
            try {
                StringDecoder codec = DecoderHolder.decoder;
                if (response.getInt(codec.decode(new byte[]{}, new byte[]{-40, -81})) == 200) {
                    JSONObject jsonobject = (JSONObject) response.get(codec.decode(new byte[]{}, new byte[]{}));
                    LiveBulletin newRoom = LiveBulletin.create(jsonobject.getJSONObject(codec.decode(new byte[]{}, new byte[]{})));
                    LiveBulletin oldRoom = owner.room;
                    // The title and subtitle are taken from the old room, so this response never
                    // changes what the fragment already shows there.
                    if (oldRoom != null && newRoom != null) {
                        newRoom.titleText = oldRoom.titleText;
                        newRoom.subtitleText = oldRoom.subtitleText;
                    }
                    // If create returns null, the old room stays in place but success remains
                    // true, so the views are still refreshed from the old room.
                    if (newRoom != null) {
                        owner.room = newRoom;
                    }
                } else {
                    success = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
            }

            if (success) {
                // The activity check happens once, before posting; the posted Runnable does not
                // repeat it.
                if (!owner.isActivityAlive()) {
                    return;
                }
                owner.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // owner.room is read when the Runnable runs, so it reflects any change
                        // made after the response was stored.
                        LiveBulletin room = owner.room;
                        if (room != null) {
                            // A room with a position shows that position in the name view;
                            // otherwise the name view shows the viewer count. Both branches pass
                            // 0, which is View.VISIBLE, to the level and name views.
                            if (room.hasPosition()) {
                                owner.levelView.setVisibility(0);
                                owner.nameView.setVisibility(0);
                                LMTextView nameView = owner.nameView;
                                ViewUtils.setAppTextFromParts(new StringBuilder(), owner.room.position, "", nameView);
                            } else {
                                owner.levelView.setVisibility(0);
                                owner.nameView.setVisibility(0);
                                LMTextView nameView = owner.nameView;
                                ViewUtils.setAppTextFromParts(new StringBuilder(), owner.room.viewers, "", nameView);
                            }

                            owner.subtitleView.setAppText(owner.room.url);
                            String picture = owner.room.picture;
                            owner.avatarView.loadImageWithCallback(picture, R.drawable.bpi, null);
                        }
                    }
                });
            }
        }
    }
}

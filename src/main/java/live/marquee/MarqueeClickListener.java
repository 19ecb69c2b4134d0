/*
 * Click handler that enters the room given by its source string, through the room service of the
 * owner presenter's visitor manager, tagged as a marquee entry. A click does nothing when no room
 * service is available.
 */
package live.marquee;

import android.view.View;

import app.config6.RoomService;

import com.lorvavan.audio.room.page.RoomFromType;

public class MarqueeClickListener implements View.OnClickListener {
    public final MarqueeFragment owner;
    public final String source;

    public MarqueeClickListener(MarqueeFragment owner, String source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        RoomService roomService = owner.presenter.fragment.getVisitorManager();
        // A null room service ends the click quietly, so a click that arrives before the service
        // exists is dropped.
        if (roomService == null) {
            return;
        }
        roomService.enterRoom(owner.presenter.getActivity(), source, RoomFromType.TASK_BOX5_MARQUEE);
    }
}

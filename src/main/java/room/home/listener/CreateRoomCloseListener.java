/*
 * Click listener that closes the whole activity hosting the create-room fragment, not just the
 * fragment.
 */
package room.home.listener;

import android.view.View;

import com.lorvavan.audio.room.home.CreateRoomFragment;

/**
 * Closes the create room page
 */
public class CreateRoomCloseListener implements View.OnClickListener {

    public final CreateRoomFragment createFragment;

    public CreateRoomCloseListener(CreateRoomFragment createFragment) {
        this.createFragment = createFragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null once the fragment is detached, so a click does nothing then.
        if (createFragment.getActivity() != null) {
            createFragment.getActivity().finish();
        }
    }
}

package app.listener;

import app.session4.RoomBean;

/** Told when the logged-in account changes; null after a logout. */
public interface AccountListener {

    void onAccountChanged(RoomBean account);
}

/*
 * Seat change listener that AudioBeamPresenter installs on its controller. It holds that
 * presenter, and in both callbacks it reads the room config's role and the activity only when the
 * presenter's own presenter field is set.
 */
package com.lorvavan.audio.room.max.presenter.beam;

import com.lorvavan.audio.bean.GroupAudioUser;

public class BeamSeatCallback implements BaseViewAudioSelvaVan.SeatChangeListener {

    public final AudioBeamPresenter presenter;

    public BeamSeatCallback(AudioBeamPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUserSeatStateChanged(GroupAudioUser user, boolean adminBeam) {
        if (presenter.presenter != null) {
            int beamType = presenter.presenter.getRoomConfig().roomInfo.role;
            presenter.presenter.getActivity();
        }
    }

    @Override
    public void onUserSeatChanged(GroupAudioUser user) {
        if (presenter.presenter != null) {
            int beamType = presenter.presenter.getRoomConfig().roomInfo.role;
            presenter.presenter.getActivity();
        }

    }
}

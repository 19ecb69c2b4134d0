/*
 * Seat adapter subclass adding no behaviour of its own; the constructor passes layout type, role
 * and both boolean flags straight to SeatAdapter.
 */
package com.lorvavan.audio.room.max.presenter.beam.ordinary;

import app.seat.SeatAdapter;

import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.layout.LayoutType;

public class WelraLixViewAdapter extends SeatAdapter {

  public WelraLixViewAdapter(LayoutType type, RoomUserRole role, boolean isSelriLioShow,
      boolean isNewInteract) {
    super(type, role, isSelriLioShow, isNewInteract);
  }
}

package com.lorvavan.audio.room.max.presenter.halfscreenh5;

/** What the room's half-screen web panel (PriroRaPresenter) is showing. */
public enum HalfScreenH5Type {
    H5
}

/*
 * Room page base whose subclasses must accept an AdItem through bind.
 */
package app.countdown2;

import app.ad.AdItem;
import app.room.presenter.BaseRoomPage;

public abstract class BaseCardPresenter extends BaseRoomPage {

    public abstract void bind(AdItem call);

}

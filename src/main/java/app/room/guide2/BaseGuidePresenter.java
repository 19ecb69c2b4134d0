/*
 * Abstract base that joins a room page with the guide callback interface, adding no members.
 */
package app.room.guide2;

import app.room.guide.GuideCallback;

import app.room.presenter.BaseRoomPage;

public abstract class BaseGuidePresenter extends BaseRoomPage implements GuideCallback {

}

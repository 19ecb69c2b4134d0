package com.lorvavan.audio.room.core.module.heart;

import static org.junit.Assert.assertEquals;

import api.task.LoginTask;
import app.config8.MainApplication;
import app.face.FaceMode;
import app.model7.Settings2;
import app.room.control.RoomActivity;
import app.room.heart.HeartEventConsumer;
import app.room.ui.RoomUiListenerAdapter;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.start.AudioRoomHost;

import com.lorvavan.audio.room.core.RoomCheckCallback;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** In an audio room, the room's heartbeat asks the server about the room, and the room's parts hear its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class RoomHeartbeatTest {

    private final RoomBean sessionBefore = SessionManager.instance.getSession().clone();
    private ActivityController<RoomActivity> room;

    @After
    public void tearDown() {
        AudioRoomHost.leave(room);
        HttpManager.instance = null;
        SessionManager.instance.updateSession(sessionBefore);
    }

    @Test
    public void theRoomHearsTheHeartbeatsSuccessAnswer() {
        List<HttpMsg> sent = new ArrayList<>();
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        RoomBean account = SessionManager.instance.getSession().clone();
        account.uid = "51";
        account.statusCode = new FaceMode(1);
        SessionManager.instance.updateSession(account);
        room = AudioRoomHost.enter("room-51", "owner-51");
        ShadowLooper.idleMainLooper();
        LoginTask heartbeat = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof LoginTask) {
                heartbeat = (LoginTask) msg;
            }
        }
        List<Integer> heard = new ArrayList<>();
        ((HeartEventConsumer) ((RoomCheckCallback) heartbeat.callback).consumer).module.heartPresenter.addListener(
                new RoomUiListenerAdapter() {
                    @Override
                    public void onRoomStateChanged(Settings2 settings) {
                        heard.add(settings.timeoutMs);
                    }
                });

        // A success answer (its keys are hidden: the one value is the status), which holds no data object.
        String answer = "{\"\":200}";
        heartbeat.listener.onResponse(200, null, answer.length(), answer, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("[200]", heard.toString());
    }
}

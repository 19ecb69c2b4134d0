package s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.config8.MainApplication;
import app.context.AppGlobals;
import app.face.FaceMode;
import app.live.config.ThreadHandlers;
import app.network.params.StatRequest;
import app.session.SessionCleaner;
import app.session4.RoomBean;
import app.session4.SessionManager;

import auth.Preferences;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The push token the messaging service is given is the one that the account binding after a login sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PushMessagingServiceTest {

    private final RoomBean sessionBefore = SessionManager.instance.getSession().clone();

    @After
    public void tearDown() {
        HttpManager.instance = null;
        SessionManager.instance.updateSession(sessionBefore);
        Preferences.ChannelRegistry.instance.token = "";
    }

    @Test
    public void theBindingAfterALoginSendsTheGivenToken() {
        List<HttpMsg> sent = new ArrayList<>();
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken("token-43");
        RoomBean account = new RoomBean();
        account.uid = "43";
        account.statusCode = new FaceMode(1);
        SessionCleaner.onLoginSuccess(account);
        shadowOf(ThreadHandlers.ioHandler.getLooper()).idle();
        ShadowLooper.idleMainLooper();

        boolean bound = false;
        for (HttpMsg msg : sent) {
            bound |= msg instanceof StatRequest && ((StatRequest) msg).type == 20002;
        }
        assertTrue("the binding after the login went on to its request: " + sent, bound);
        // The request's parameters take their token from the app's settings bridge.
        assertEquals("token-43", ((AppGlobals.Settings2) AppGlobals.settings).getTokenKey());
    }
}

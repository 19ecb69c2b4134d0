package app.home3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.start.DialogHost;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import api3.ConfigRequest;
import api3.CountRequest;
import api3.NestedCounterRequest;
import api3.StatusRequest;
import api3.StringRequest;
import api3.UserInfoRequest;
import app.config5.ServerConfigRequest;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.match.action.MatchInfoCallback;
import app.session4.DisplayConfig;
import app.session4.SessionManager;
import state.StateObservers;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.R;
import com.lorvavan.match.dialog.MatchCouponReceiveDialog;
import com.lorvavan.match.dialog.MatchTargetDialog;
import com.lorvavan.match.persenter.MatchPresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Match: the match page's coupons. Its status and config answers finish the countdown; the countdown opens
 * the coupon dialog, whose receive button asks for the coupons. The answer's match count shows on the page, and
 * the next dialog's hint tells the coupons received and their value. The page's answers that lack their data
 * object are failures: the target dialog closes with the error, and the matched user's check is heard as refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchCouponTest {

    private final List<HttpMsg> sent = new ArrayList<>();
    private DisplayConfig tracker;
    private int roomType;
    private ActivityController<FragmentActivity> host;
    private MatchPresenter page;

    @Before
    public void setUp() throws Exception {
        tracker = SessionManager.instance.tracker;
        SessionManager.instance.tracker = new DisplayConfig();
        roomType = SessionManager.instance.getSession().roomType;
        DialogHost.watchActivities();
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
    }

    @After
    public void tearDown() {
        StateObservers.unregister(page);
        if (host != null) {
            host.destroy();
        }
        HttpManager.instance = null;
        SessionManager.instance.tracker = tracker;
        SessionManager.instance.getSession().roomType = roomType;
    }

    private <T extends HttpMsg> T lastSent(Class<T> type) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (type.isInstance(sent.get(i))) {
                return type.cast(sent.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " sent");
    }

    @Test
    public void receivedCouponsShowTheMatchCountAndTheCouponHint() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        VideoMatchFragment fragment = new VideoMatchFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        page = fragment.presenter;

        // The page's own status request (its keys are hidden: every field reads the one value), then its config:
        // two coupons, no time left to wait.
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof StringRequest && ((MatchInfoCallback) ((StringRequest) msg).callback).reload) {
                ((StringRequest) msg).callback.onEvent(1, "{\"\":4}");
            }
        }
        ShadowLooper.idleMainLooper();
        ConfigRequest.ConfigInfo config = new ConfigRequest.ConfigInfo();
        config.first = 2;
        lastSent(ConfigRequest.class).callback.onEvent(1, config);
        ShadowLooper.idleMainLooper();

        page.countdownText.performClick();
        MatchCouponReceiveDialog dialog = page.couponReceiveDialog;
        assertTrue(dialog.isDialogShowing());
        assertEquals("x 2", dialog.countText.getText().toString());
        assertEquals(View.GONE, dialog.hintText.getVisibility());

        dialog.confirmButton.performClick();
        // The answer as StatusRequest's parser fills it: the match count, free calls, coupons, a coupon's value.
        StatusRequest.StatusInfo received = new StatusRequest.StatusInfo();
        received.first = 7;
        received.third = 2;
        received.fourth = 30;
        lastSent(StatusRequest.class).callback.onEvent(1, received);
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isDialogShowing());
        assertEquals(View.VISIBLE, page.bottomLayout.getVisibility());
        assertEquals("7", page.hintText.getText().toString());

        page.countdownText.performClick();
        MatchCouponReceiveDialog next = page.couponReceiveDialog;
        assertNotSame(dialog, next);
        assertEquals(View.VISIBLE, next.hintText.getVisibility());
        assertEquals("Received 2 coupons worth 30s", next.hintText.getText().toString());
    }

    @Test
    public void targetDialogAnsweredWithoutItsDataClosesWithTheError() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        VideoMatchFragment fragment = new VideoMatchFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        page = fragment.presenter;

        // The gender button opens the target dialog, which asks for the user's match info; a success answer that
        // holds no data object (its keys are hidden: the one value is the status) reaches the request's parser.
        page.genderView.performClick();
        ShadowLooper.idleMainLooper();
        MatchTargetDialog dialog = page.targetDialog;
        assertTrue(dialog.isDialogShowing());
        String answer = "{\"\":200}";
        lastSent(UserInfoRequest.class).listener.onResponse(200, null, answer.length(), answer, 1);
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isDialogShowing());
        assertEquals(host.get().getString(R.string.akm), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void matchedUsersCheckRefusedWithoutItsDataIsHeardAsAFailure() {
        // The matching dialog's check whether the matched user is real (the dialog itself can't open here: its
        // timer view parses a hidden colour), refused by the server (its keys are hidden: the one value is the
        // status), with no data object.
        List<Integer> heard = new ArrayList<>();
        CountRequest request = new CountRequest((what, payload) -> heard.add(what));
        String answer = "{\"\":500}";
        request.listener.onResponse(200, null, answer.length(), answer, 1);
        assertEquals("[2]", heard.toString());
    }

    @Test
    public void giftBagCountAnsweredWithoutItsDataIsHeardAsAFailure() {
        // The match gift bag's count (sent when the bag's button is tapped), a success answer with no data object.
        List<Integer> heard = new ArrayList<>();
        NestedCounterRequest request = new NestedCounterRequest((what, payload) -> heard.add(what));
        String answer = "{\"\":200}";
        request.listener.onResponse(200, null, answer.length(), answer, 1);
        assertEquals("[2]", heard.toString());
    }

    @Test
    public void serverConfigAnsweredWithoutItsDataIsHeardAsAFailure() {
        // The server config that the match page asks for when it opens, a success answer with no data object.
        List<Integer> heard = new ArrayList<>();
        ServerConfigRequest request = new ServerConfigRequest((what, payload) -> heard.add(what));
        String answer = "{\"\":200}";
        request.listener.onResponse(200, null, answer.length(), answer, 1);
        assertEquals("[2]", heard.toString());
    }

    @Test
    public void savedMatchTargetGenderShowsWhenThePageOpens() {
        // The gender the page saved for this user before; the page's match count (0 at first) reads it back.
        PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
        String key = SessionManager.instance.getSessionId() + "match_target_gender";
        prefs.putString(key, "F");
        try {
            host = Robolectric.buildActivity(FragmentActivity.class).setup();
            VideoMatchFragment fragment = new VideoMatchFragment();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            ShadowLooper.idleMainLooper();
            page = fragment.presenter;

            assertEquals("F", page.genderView.getText().toString());
            assertEquals("F", prefs.getMatchTargetGender(SessionManager.instance.getSessionId()));
        } finally {
            prefs.putString(key, "");
        }
    }
}

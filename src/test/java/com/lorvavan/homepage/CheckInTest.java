package com.lorvavan.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import app.checkin.CheckInDialog;
import app.face.FaceMode;
import app.checkin.ListItem;
import app.checkin.MatchSignCallback;
import app.crash.PrefsStore;
import app.session4.SessionManager;
import app.ui7.MainActivity;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.utils.AppInfoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import signdata.SignDataRequest;
import signin.SignData;

/** The home screen's daily check-in: its answer binds the day's rewards to the home screen and closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    private final List<HttpMsg> sent = new ArrayList<>();
    private final FaceMode loginBefore = SessionManager.instance.getSession().statusCode;
    private final boolean consentBefore = AppInfoHelper.isPrivacyAuthorized();

    @After
    public void tearDown() {
        HttpManager.instance = null;
        SessionManager.instance.getSession().statusCode = loginBefore;
        if (!consentBefore) {
            // The home screen's start records the privacy consent in the process-wide preference store, and the
            // next test's application would then start as a consented first launch (its reminder, a hidden push id,
            // throws): it starts as a first launch again.
            PrefsStore store = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
            store.cache.remove("privacy_authorized");
            store.editor.remove("privacy_authorized").commit();
        }
    }

    private <T extends HttpMsg> T lastSent(Class<T> type) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (type.isInstance(sent.get(i))) {
                return type.cast(sent.get(i));
            }
        }
        throw new AssertionError(type + " not sent: " + sent);
    }

    @Test
    public void aCheckInAnswerBindsTheRewardsAndClosesTheDialog() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        SessionManager.instance.getSession().statusCode = new FaceMode(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity home = controller.get();
        ShadowLooper.idleMainLooper();
        MatchSignPresenter presenter = home.signPresenter;
        presenter.fetchSignData();
        ListItem today = new ListItem();
        today.level = 1;
        ListItem.ItemDetail coins = new ListItem.ItemDetail();
        coins.title = "50";
        today.details = Collections.singletonList(coins);
        SignData data = new SignData();
        data.signInfo = today;
        data.rewards = Collections.singletonList(today);
        lastSent(SignDataRequest.class).callback.onEvent(1, data);
        ShadowLooper.idleMainLooper();
        CheckInDialog dialog = presenter.signDialog;
        assertNotNull(dialog);

        new MatchSignCallback(dialog).onEvent(2, null);
        ShadowLooper.idleMainLooper();
        assertEquals("a failed check-in binds nothing", View.GONE, presenter.container.getVisibility());
        new MatchSignCallback(dialog).onEvent(1, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, presenter.container.getVisibility());
        assertEquals(View.VISIBLE, presenter.firstItem.getVisibility());
        controller.destroy();
    }
}

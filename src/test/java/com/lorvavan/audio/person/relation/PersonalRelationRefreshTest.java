package com.lorvavan.audio.person.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.os.Bundle;

import app.session4.RoomBean;
import app.whisper.model.WhisperConvRequest;

/** The relation list's pull-to-refresh asks the server for the user's first page again. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRelationRefreshTest {

    private final List<HttpMsg> sent = new ArrayList<>();
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        host.destroy();
        HttpManager.instance = null;
    }

    @Test
    public void pullToRefreshLoadsTheFirstPageAgain() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        RoomBean user = new RoomBean();
        user.uid = "u100";
        PersonalRelationFrg page = new PersonalRelationFrg();
        Bundle args = new Bundle();
        args.putParcelable(PersonalRelationFrg.ARG_USER, user);
        page.setArguments(args);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WhisperConvRequest first = (WhisperConvRequest) sent.get(sent.size() - 1);
        first.callback.onEvent(1, new ArrayList<>());
        ShadowLooper.idleMainLooper();
        int before = sent.size();

        page.refreshListener.onRefresh();
        ShadowLooper.idleMainLooper();

        assertEquals(before + 1, sent.size());
        HttpMsg again = sent.get(sent.size() - 1);
        assertTrue(String.valueOf(again), again instanceof WhisperConvRequest);
        assertEquals("u100", ((WhisperConvRequest) again).query);
        assertEquals(2, page.relationPresenter.pageIndex);
    }
}

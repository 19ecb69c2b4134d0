/*
 * Drives the match flow through the shared MatchStatusManager and acts only while the manager's
 * current extra is an AdItem. updateMatch copies auth data into that item when its appName matches
 * the tag, then moves state 1024 to 131072 and stops the match timer on success. requestMatch
 * moves state 128, 1024 or 131072 to 2048 and sends a LoginRequest built from the same item.
 */
package com.lorvavan.match.manager;

import androidx.lifecycle.ViewModel;

import com.facebook.login.d_2;
import com.lorvavan.common.http.HttpManager;

import codec.StringDecoder;

import app.ad.AdItem;
import app.matchtimer.MatchTimers;
import app.util4.AppUtils;

import api3.AuthRequest;
import api3.LoginRequest;

import codec.DecoderHolder;

public class MatchViewModel extends ViewModel {

    public final MatchStatusManager statusManager;

    public MatchViewModel() {
        statusManager = MatchStatusManager.InstanceHolder.INSTANCE;
    }

    public void updateMatch(String tag, final AuthRequest.AuthInfo authInfo) {
        StringDecoder decoder = DecoderHolder.DECODER;
        AppUtils.logWithTag(decoder.decode(new byte[] {}, new byte[] {}), decoder.decode(new byte[] {}, new byte[] {}) + tag);

        // The initial extra is null, so nothing is updated until some transition has carried an
        // AdItem.
        if (!(statusManager.getExtra() instanceof AdItem)) {
            return;
        }
        AppUtils.logWithTag(decoder.decode(new byte[] {}, new byte[] {}), decoder.decode(new byte[] {}, new byte[] {}) + tag);

        AdItem adItem = (AdItem) statusManager.getExtra();
        // tag must be non-null. A mismatch means the auth result belongs to another item, and it
        // is ignored.
        if (!tag.equals(adItem.appName)) {
            return;
        }
        AppUtils.logWithTag(decoder.decode(new byte[] {}, new byte[] {}), decoder.decode(new byte[] {}, new byte[] {}) + tag);

        // The fields are written into the object held as the manager's current extra, so every
        // holder of that extra sees the new values.
        adItem.expireTime = authInfo.interval;
        adItem.token = authInfo.text;
        adItem.weight = authInfo.first;
        adItem.channel = authInfo.extraText;
        adItem.status = authInfo.second;
        adItem.category = authInfo.third;
        // The timer stops only if this call wins the move from 1024. In any other state the fields
        // are still updated but no transition happens.
        if (statusManager.tryTransition(1024, 131072, adItem)) {
            MatchTimers.SingletonHolder.INSTANCE.stopMatchTimer();
        }
    }

    public void requestMatch(String station) {
        if (!(statusManager.getExtra() instanceof AdItem)) {
            return;
        }

        // The source states are tried in order with short-circuiting, so the first that matches
        // wins and at most one transition fires. If none matches, no request is sent.
        if (!statusManager.tryTransition(128, 2048,
                statusManager.getExtra()) &&
                !statusManager.tryTransition(1024, 2048,
                        statusManager.getExtra()) &&
                !statusManager.tryTransition(131072, 2048,
                        statusManager.getExtra())) {
            return;
        }
        // This is the same AdItem that was passed as the extra of the winning transition.
        AdItem mMatchMsg = (AdItem) statusManager.getExtra();
        LoginRequest r = new LoginRequest(mMatchMsg.appName, mMatchMsg.adId, mMatchMsg.title, station, 1,
                new d_2(this, mMatchMsg, 1));
        HttpManager.getInstance().send(r);
    }


    @Override
    public void onCleared() {
        super.onCleared();
    }
}

package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import app.channel.RatingStarBar;
import app.dialog6.RatingDialog;
import app.gift.callback.MultiEventHandler;
import app.login3.LoginResultHandler;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.util5.EventCallback;

import com.lorbenix.lmdialogcomponent.DialogContract;

import net.alvalix.ConnectProbe;

import social.login.FacebookLoginHandler;

import codec.DecoderHolder;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body.
 * 6: answer of the Facebook "me" request after a login: on success the login goes on with the
 * account's token and id, else the failure is reported as event 1.
 * 1: answer of a match request (match view model and its AdItem), handled as MultiEventHandler's
 * kind 1 handles the same pair.
 * 4, 5: a dialog's focus and hide listeners, wrapping the listener set before, which they call on.
 * 7: a star picked on the rating dialog: it keeps the rating, and submit is possible once rated.
 * 8: reachability of a web page's host after a load error; the page stats code shows no use of it.
 */
public class d_2 implements GraphRequest.GraphJSONObjectCallback, EventCallback, DialogContract.WindowFocusListener,
        DialogContract.OnHideListener, RatingStarBar.OnRatingChangeListener, ConnectProbe.ResultCallback {
    public final Object first;
    public final Object second;
    public final int type;

    public d_2(Object first, Object second, int type) {
        this.first = first;
        this.second = second;
        this.type = type;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (type != 6) {
            return;
        }
        FacebookLoginHandler.FacebookLoginCallback callback = (FacebookLoginHandler.FacebookLoginCallback) first;
        LoginResult loginResult = (LoginResult) second;
        LoginResultHandler handler = (LoginResultHandler) callback.listener;
        if (handler == null) {
            return;
        }
        FacebookRequestError error = response != null ? response.getError() : null;
        AccessToken token = loginResult.getAccessToken();
        if (error != null || object == null || token == null) {
            handler.onEvent(1, error != null ? error.getErrorMessage() : null);
            return;
        }
        RoomBean account = SessionManager.instance.getSession().clone();
        account.avatar2 = token.getToken();
        account.cover = token.getUserId();
        account.nickname = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        if (handler.loginState.listener != null) {
            handler.loginState.listener.onEvent(1, account);
        }
    }

    @Override // app.util5.EventCallback
    public void onEvent(int eventId, Object eventData) {
        if (type == 1) {
            new MultiEventHandler(first, second, 1).onEvent(eventId, eventData);
        }
    }

    @Override // com.lorbenix.lmdialogcomponent.DialogContract.WindowFocusListener
    public void onWindowFocusChanged(boolean focus) {
        if (type == 4 && second != null) {
            ((DialogContract.WindowFocusListener) second).onWindowFocusChanged(focus);
        }
    }

    @Override // com.lorbenix.lmdialogcomponent.DialogContract.OnHideListener
    public void onHide(DialogContract dialog) {
        if (type == 5 && second != null) {
            ((DialogContract.OnHideListener) second).onHide(dialog);
        }
    }

    /** A star picked on the rating bar (case 7). */
    public void d(float rating) {
        if (type == 7) {
            RatingDialog dialog = (RatingDialog) first;
            dialog.rating = rating;
            dialog.submitButton.setEnabled(rating > 0);
        }
    }

    @Override // net.alvalix.ConnectProbe.ResultCallback
    public void onResult(boolean reachability) {
        // Case 8: nothing in the page stats code reads the reachability.
    }
}

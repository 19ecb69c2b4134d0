/*
 * Handles the result of a submit request from the detail screen. On success it builds an intent
 * whose action and extra keys come from Globals.decoder, fills it with a true flag, the activity's
 * id, title and status, an optional numeric priority and params.extra, starts it through
 * ActivityNavigator and finishes the detail screen. On failure it only shows the message as a
 * toast.
 */
package app.dialog2;

import android.content.Intent;
import android.text.TextUtils;

import com.sobot.chat.api.model.CommonModel;

import activity.TicketDetailActivity;

import app.http3.ResultListener;

import codec.StringDecoder;

import core.Globals;

import model.TicketParams;

import utils.ActivityNavigator;
import app.live.config.ToastUtils;

public class TicketSubmitCallback implements ResultListener {
    public final TicketDetailActivity activity;
    public final TicketParams params;

    public TicketSubmitCallback(TicketDetailActivity activity, TicketParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onSuccess(Object data) {
        CommonModel result = (CommonModel) data;
        Intent view = new Intent();
        byte[] actionData = {};
        StringDecoder decoder = Globals.decoder;
        // The action and every extra key are decoded through the shared decoder from byte arrays
        // passed as data and key.
        view.setAction(decoder.decode(actionData, new byte[]{}));
        view.putExtra(decoder.decode(new byte[]{}, new byte[]{}), true);
        view.putExtra(decoder.decode(new byte[]{}, new byte[]{}), activity.ticketId);
        view.putExtra(decoder.decode(new byte[]{}, new byte[]{}), activity.ticketTitle);
        view.putExtra(decoder.decode(new byte[]{}, new byte[]{}), activity.ticketStatus);
        // Priority is added only when non-empty; "2" becomes 2, while non-numeric text makes
        // parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(params.priority)) {
            view.putExtra(decoder.decode(new byte[]{}, new byte[]{}), Integer.parseInt(params.priority));
        }
        view.putExtra(decoder.decode(new byte[]{}, new byte[]{}), params.extra);
        // Starts the next screen before finishing this one; the launch uses the activity's context
        // field.
        ActivityNavigator.start(activity.context, view);
        activity.finish();
    }

    @Override
    public void onFailure(Exception e, String msg) {
        // Any exception thrown while showing the toast is swallowed, so the failure callback never
        // throws.
        try {
            ToastUtils.showToast(activity, msg);
        } catch (Exception io) {
        }
    }
}

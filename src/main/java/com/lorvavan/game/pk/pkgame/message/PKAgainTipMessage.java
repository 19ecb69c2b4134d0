/*
 * Carries a chat message whose JSON payload names an action code, the user who acted and another
 * host. The JSON constructor reads all three fields once, and the setters can overwrite them
 * afterwards. The two list methods read the current session's user id from SessionManager on every
 * call and compare it with the stored ids. They decide whether the message is left out of the
 * message list and which localized string to show there.
 */
package com.lorvavan.game.pk.pkgame.message;

import app.resource.ResourceHelper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;
import com.lorvavan.live.R;

import codec.StringDecoder;

import app.bridge.ViewUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.session4.SessionManager;

import codec.DecoderHolder;

import app.whisper.annotation.Route;

@SuppressLint("ParcelCreator")
@Route("live:pkAgainTipMessage")
public class PKAgainTipMessage extends AbsBaseMsgContent {

    /**
     * The parsed action is compared only against these three values; the default of 0 from a
     * missing key matches none of them.
     */
    public static final int ACTION_1 = 1;
    public static final int ACTION_2 = 2;
    public static final int ACTION_3 = 3;

    private int action;
    private String actionUid;
    private String otherHostUid;

    public PKAgainTipMessage() { }

    /**
     * If the JSON is malformed, the catch path leaves action at 0 and both uids null, so the
     * message shows an empty text and is not treated as a broadcast.
     */
    public PKAgainTipMessage(String json) {
        try {
            JSONObject root = new JSONObject(json);
            byte[] data = {};
            byte[] key = {-12, 107};
            StringDecoder decoder = DecoderHolder.decoder;
            // A missing key yields the given default 0 here, and optString yields an empty string
            // for the uids.
            action = root.optInt(decoder.decode(data, key), 0);
            actionUid = root.optString(decoder.decode(new byte[]{}, new byte[]{}));
            otherHostUid = root.optString(decoder.decode(new byte[]{},
                    new byte[]{}));
        } catch (JSONException e) {
            // XOR-decodes a string whose result is not used further
            byte[] data = {};
            byte[] key = {30, -57};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }

    public int getAction() {
        return action;
    }

    public String getActionUid() {
        return actionUid;
    }

    public String getOtherHostUid() {
        return otherHostUid;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setActionUid(String actionUid) {
        this.actionUid = actionUid;
    }

    public void setOtherHostUid(String otherHostUid) {
        this.otherHostUid = otherHostUid;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        return ViewUtils.appendChars(builder.append(decoder.decode(data, new byte[]{})).append(action)
                .append(decoder.decode(new byte[]{},
                new byte[]{})).append(actionUid).append('\'')
                .append(decoder.decode(new byte[]{},
                new byte[]{})), otherHostUid, '\'', '}');
    }

    public boolean isAddToMessageList() {
        return !isReceiveBroadcast();
    }

    /**
     * True only for ACTION_1 when the current session user is the other host; any other action, or
     * any other viewer, gives false.
     */
    public boolean isReceiveBroadcast() {
        String sessionId = SessionManager.instance.getSessionId();
        return ACTION_1 == action && TextUtils.equals(sessionId, otherHostUid);
    }

    /**
     * Branches are tested in order and the first uid match wins, even if its inner action check
     * fails. The session user as actor comes first, then as other host, then hostUid as actor,
     * then hostUid as other host. For example, with actionUid "a", session "b", hostUid "a" and
     * action 2, the third branch picks apb. TextUtils.equals treats two nulls as equal, so a null
     * actionUid with a null session id takes the first branch.
     */
    public String getShowToMessageListText(String hostUid) {
        int strId = -1;
        String sessionId = SessionManager.instance.getSessionId();
        if (TextUtils.equals(actionUid, sessionId)) {
            if (action == ACTION_1) {
                strId = R.string.apj;
            } else if (action == ACTION_2) {
                strId = R.string.apl;
            } else if (action == ACTION_3) {
                strId = R.string.apk;
            }
        } else if (TextUtils.equals(otherHostUid, sessionId)) {
            if (action == ACTION_2) {
                strId = R.string.apn;
            } else if (action == ACTION_3) {
                strId = R.string.apm;
            }
        } else if (TextUtils.equals(actionUid, hostUid)) {
            if (action == ACTION_1) {
                strId = R.string.aoz;
            } else if (action == ACTION_2) {
                strId = R.string.apb;
            } else if (action == ACTION_3) {
                strId = R.string.apa;
            }
        } else if (TextUtils.equals(otherHostUid, hostUid)) {
            if (action == ACTION_1) {
                strId = R.string.apc;
            } else if (action == ACTION_2) {
                strId = R.string.ape;
            } else if (action == ACTION_3) {
                strId = R.string.apd;
            }
        }
        // -1 marks that no case matched, and an empty string is returned instead of a resource
        // lookup.
        return strId != -1 ? ResourceHelper.getInstance().getString(strId) : "";
    }
}

/*
 * Models a chat message, routed as "live:pkSuperScreenMessage", that reports the result of a PK
 * match between two hosts: both uids, the opponent's name, both scores, the outcome code and the
 * match id. The String constructor fills these fields from JSON, while the setters let callers
 * build or adjust a message by hand. getChatText then compares myHostUid with the current session
 * id and with a caller-supplied host uid, and picks one of six localized sentences. toString gives
 * a readable dump of all the fields.
 */
package com.lorvavan.game.pk.pkgame.message;

import app.resource.ResourceHelper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.context.AppGlobals;
import app.session4.SessionManager;

import app.text.CommonHelper;

import app.whisper.annotation.Route;

import codec.DecoderHolder;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;
import com.lorvavan.live.R;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@Route("live:pkSuperScreenMessage")
@SuppressLint("ParcelCreator")
public class PKSuperScreenMessage extends AbsBaseMsgContent {
    /**
     * Outcome codes held in winStatus. Draw is 0, so when the JSON lacks the outcome key, optInt
     * returns 0 and the message reads as a draw.
     */
    public static final int STATUS_WIN = 1;
    public static final int STATUS_DRAW = 0;
    public static final int STATUS_LOSS = 2;

    /**
     * getChatText compares this uid with both the session id and the hostUid argument to decide
     * whose point of view the sentence takes.
     */
    private String myHostUid;
    private String otherHostUid;
    private String otherHostName;
    private int myHostScore;
    private int otherHostScore;
    // 0:平局 1:win 2:loss
    private int winStatus;
    private String pkId;

    public PKSuperScreenMessage() {
    }

    /**
     * Returns "" when the viewer is neither myHostUid nor watching that host, or when winStatus is
     * not 0, 1 or 2. For example, with session id "A", myHostUid "A" and winStatus 2, it returns
     * R.string.atb formatted with otherHostName.
     */
    public String getChatText(String hostUid, String hostName) {
        String sessionId = SessionManager.instance.getSessionId();
        // TextUtils.equals treats two nulls as equal, so a null session id matches a null
        // myHostUid.
        boolean isMyself = TextUtils.equals(myHostUid, sessionId);

        AppGlobals.getContext();
        // The viewer's own match is checked first, so a matching session id wins over the hostUid
        // comparison; the sentence then names the opponent.
        if (isMyself) {
            if (winStatus == STATUS_WIN) {
                return ResourceHelper.getInstance().getFormattedString(R.string.atc, otherHostName);
            } else if (winStatus == STATUS_LOSS) {
                return ResourceHelper.getInstance().getFormattedString(R.string.atb, otherHostName);
            } else if (winStatus == STATUS_DRAW) {
                return ResourceHelper.getInstance().getFormattedString(R.string.ata, otherHostName);
            }
        } else if (TextUtils.equals(myHostUid, hostUid)) {
            if (winStatus == STATUS_WIN) {
                return ResourceHelper.getInstance().getFormattedString(R.string.asz, hostName);
            } else if (winStatus == STATUS_LOSS) {
                return ResourceHelper.getInstance().getFormattedString(R.string.asy, hostName);
            } else if (winStatus == STATUS_DRAW) {
                return ResourceHelper.getInstance().getFormattedString(R.string.asx, hostName);
            }
        }
        return "";
    }

    public int getMyHostScore() {
        return this.myHostScore;
    }

    public String getMyHostUid() {
        return this.myHostUid;
    }

    public String getOtherHostName() {
        return this.otherHostName;
    }

    public int getOtherHostScore() {
        return this.otherHostScore;
    }

    public String getOtherHostUid() {
        return this.otherHostUid;
    }

    public String getPkId() {
        return this.pkId;
    }

    public int getWinStatus() {
        return this.winStatus;
    }

    public void setMyHostScore(int myHostScore) {
        this.myHostScore = myHostScore;
    }

    public void setMyHostUid(String myHostUid) {
        this.myHostUid = myHostUid;
    }

    public void setOtherHostName(String otherHostName) {
        this.otherHostName = otherHostName;
    }

    public void setOtherHostScore(int otherHostScore) {
        this.otherHostScore = otherHostScore;
    }

    public void setOtherHostUid(String otherHostUid) {
        this.otherHostUid = otherHostUid;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setWinStatus(int winStatus) {
        this.winStatus = winStatus;
    }

    @Override
    public String toString() {
        // Each field value follows a decoded label, and string values are closed with a quote
        // character.
        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder builder = new StringBuilder()
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.pkId)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.myHostUid)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.otherHostUid)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.otherHostName)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.myHostScore)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.otherHostScore)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}));
        // The builder and winStatus are passed to CommonHelper.appendIntChar together with '}' to
        // produce the final text.
        return CommonHelper.appendIntChar(builder, this.winStatus, '}');
    }

    /**
     * optString and optInt give "" or 0 for missing keys, so only malformed content can throw. In
     * that case the exception is swallowed and every field keeps its default of null or 0.
     */
    public PKSuperScreenMessage(String content) {
        try {
            JSONObject json = new JSONObject(content);
            this.pkId = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{23, -22}));
            this.myHostUid = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));
            this.otherHostUid = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));
            this.otherHostName = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));
            this.myHostScore = json.optInt(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));
            this.otherHostScore = json.optInt(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));
            this.winStatus = json.optInt(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));
        } catch (JSONException ignored) { }
    }
}

/*
 * Models a PK ridicule message. Its fields are filled either from a JSON string by the String
 * constructor or through setters, and the helpers then read them. needShowBtn and getChatText
 * compare the stored host ids with a caller-supplied host id to decide what this viewer sees.
 * getChatText also checks the SessionManager id, and that check comes first. createGiftInfo wraps
 * the full ridicule image in an ItemInfo, and toString renders all fields for debugging.
 */
package com.lorvavan.game.pk.pkgame.message;

import app.context.AppGlobals;
import app.model6.ItemInfo;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.text.UiHelper;
import app.whisper.annotation.Route;
import codec.DecoderHolder;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;
import com.lorvavan.live.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK 嘲讽消息消息内容
 */
@Route("live:pkRidiculeMessage")
@SuppressLint("ParcelCreator")
public class PKRidiculeMsgContent extends AbsBaseMsgContent {

    /**
     * 是否首次嘲讽，0不是，1是
     */
    private int isFirstSend;
    //pk id
    private String pkId;
    //我的主播id
    private String myHostUid;
    //对方主播id
    private String otherHostUid;
    //对方主播名字
    private String otherHostName;
    //嘲讽的主播id
    private String ridiculeHostUid;
    //首次嘲讽用户id
    private String initiatorUid;
    //首次嘲讽用户名字
    private String initiatorName;
    //嘲讽礼物缩略图
    private String ridiculeThumbnail;
    //嘲讽礼物全图
    private String ridiculeIcon;
    //钻石
    private long diamond;

    /**
     * Leaves every string null and every number 0; the fields are then set through the setters.
     */
    public PKRidiculeMsgContent() {
        super();
    }

    /**
     * 首次嘲讽且是我的主播
     */
    public boolean needShowBtn(String hostId) {
        // True only when all three hold: hostId equals my host, my host is the one ridiculed, and
        // isFirstSend is 1. TextUtils.equals treats two nulls as equal, so all three ids null with
        // isFirstSend 1 still gives true. Example: myHostUid "7", ridiculeHostUid "7", hostId "7"
        // and isFirstSend 1 give true; the same ids with isFirstSend 0 give false.
        return TextUtils.equals(myHostUid, hostId) && TextUtils.equals(ridiculeHostUid, myHostUid) && isFirstSend == 1;
    }

    public ItemInfo createGiftInfo() {
        ItemInfo giftInfo = new ItemInfo();
        // Only summary is set, and it takes the full ridicule image rather than the thumbnail;
        // every other ItemInfo field keeps its default.
        giftInfo.summary = getRidiculeIcon();
        return giftInfo;
    }

    /**
     * Chooses one of four formatted strings by the viewer's role. The SessionManager id is checked
     * against myHostUid first; hostId is tried only if that fails. In each branch ridiculeHostUid
     * must equal myHostUid or otherHostUid. Any other value, or neither role matching, returns "".
     */
    public String getChatText(String hostId, String ridiculeHostName) {
        final String userId = SessionManager.instance.getSessionId();
        AppGlobals.getContext();
        if (TextUtils.equals(myHostUid, userId)) {
            if (TextUtils.equals(ridiculeHostUid, myHostUid)) {
                // Session user is my host and my host was ridiculed: asm takes only initiatorName.
                return ResourceHelper.getInstance().getFormattedString(R.string.asm, initiatorName);
            } else if (TextUtils.equals(ridiculeHostUid, otherHostUid)) {
                // Session user is my host and the other host was ridiculed: aso also takes
                // otherHostName and the diamond amount as text, so 520 is passed as "520".
                return ResourceHelper.getInstance().getFormattedString(R.string.aso, initiatorName, otherHostName, String.valueOf(diamond));
            }
        } else if (TextUtils.equals(myHostUid, hostId)) {
            if (TextUtils.equals(ridiculeHostUid, myHostUid)) {
                // My host was ridiculed, seen from my host's side: asl takes only initiatorName.
                return ResourceHelper.getInstance().getFormattedString(R.string.asl, initiatorName);
            } else if (TextUtils.equals(ridiculeHostUid, otherHostUid)) {
                // The other host was ridiculed, seen from my host's side: asn takes initiatorName
                // and otherHostName, without the diamond amount.
                return ResourceHelper.getInstance().getFormattedString(R.string.asn, initiatorName, otherHostName);
            }
        }
        return "";
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public int getIsFirstSend() {
        return isFirstSend;
    }

    /**
     * Only the value 1 makes needShowBtn return true; any other value counts as not first.
     */
    public void setIsFirstSend(int isFirstSend) {
        this.isFirstSend = isFirstSend;
    }

    public String getRidiculeIcon() {
        return ridiculeIcon;
    }

    public void setRidiculeIcon(String ridiculeIcon) {
        this.ridiculeIcon = ridiculeIcon;
    }

    public String getInitiatorUid() {
        return initiatorUid;
    }

    public void setInitiatorUid(String initiatorUid) {
        this.initiatorUid = initiatorUid;
    }

    public String getOtherHostUid() {
        return otherHostUid;
    }

    public void setOtherHostUid(String otherHostUid) {
        this.otherHostUid = otherHostUid;
    }

    public String getRidiculeHostUid() {
        return ridiculeHostUid;
    }

    public void setRidiculeHostUid(String ridiculeHostUid) {
        this.ridiculeHostUid = ridiculeHostUid;
    }

    public String getRidiculeThumbnail() {
        return ridiculeThumbnail;
    }

    public void setRidiculeThumbnail(String ridiculeThumbnail) {
        this.ridiculeThumbnail = ridiculeThumbnail;
    }

    public String getMyHostUid() {
        return myHostUid;
    }

    public void setMyHostUid(String myHostUid) {
        this.myHostUid = myHostUid;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public String getOtherHostName() {
        return otherHostName;
    }

    public void setOtherHostName(String otherHostName) {
        this.otherHostName = otherHostName;
    }

    /**
     * Parses a JSON string. A parse failure is swallowed and leaves every field at 0 or null. Keys
     * missing from valid JSON fall back to the opt defaults: "" for strings and 0 for numbers.
     */
    public PKRidiculeMsgContent(String json) {

        try {
            JSONObject jSONObject = new JSONObject(json);
            // A missing or non-numeric value reads as 0, so needShowBtn stays false for such
            // messages.
            this.isFirstSend = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-37, 85}));
            this.pkId = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.myHostUid = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.otherHostUid = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.otherHostName = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.ridiculeHostUid = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.initiatorUid = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.initiatorName = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.ridiculeThumbnail = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.ridiculeIcon = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            // optLong matches the long field, so large amounts are not cut to int range.
            this.diamond = jSONObject.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
        }
    }

    @Override
    public String toString() {
        // Renders every field, with the string values quoted. UiHelper.appendLongChar adds diamond
        // and the closing '}' last.
        StringBuilder sb = new StringBuilder();
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(pkId).append('\'');
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(isFirstSend);
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(myHostUid).append('\'');
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(otherHostUid).append('\'');
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(otherHostName).append('\'');
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(ridiculeHostUid).append('\'');
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(initiatorUid).append('\'');
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(initiatorName).append('\'');
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(ridiculeThumbnail).append('\'');
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(ridiculeIcon)
                .append('\'');
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        return UiHelper.appendLongChar(sb, diamond, '}');
    }

}

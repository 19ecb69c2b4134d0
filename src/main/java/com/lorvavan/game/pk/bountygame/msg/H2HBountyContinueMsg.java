/*
 * Turns a JSON payload string into a holder of notice texts, an icon, a host id and a pop-up flag.
 * It reads the payload the same way as the award message but carries no count or bar text. The
 * constructor calls parse once, and the accessors expose the stored values afterwards. Keys come
 * from the shared decoder at run time, and opt reads replace missing values with false or an empty
 * string.
 */
package com.lorvavan.game.pk.bountygame.msg;

import android.annotation.SuppressLint;

import codec.StringDecoder;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.DecoderHolder;

import org.json.JSONException;
import org.json.JSONObject;

import app.whisper.annotation.Route;

@Route("live:fightgoldcontinuemsg")
@SuppressLint("ParcelCreator")
public class H2HBountyContinueMsg extends AbsBaseMsgContent {

    private String contentHost;
    private String contentUser;
    private String hostUid;
    private String icon;
    /**
     * Set only when the payload's flag is exactly 1.
     */
    private boolean needPop;
    private String title;
    private String titleUser;

    public String getContentHost() {
        return this.contentHost;
    }

    public String getContentUser() {
        return this.contentUser;
    }

    public String getHostUid() {
        return this.hostUid;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitleUser() {
        return this.titleUser;
    }

    public boolean isNeedPop() {
        return this.needPop;
    }

    @Override // com.zalvirix.immsgmodel.AbsBaseMsgContent
    public void parse(String data) {
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.DECODER;
        decoder.decode(bs, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        try {
            // Throws on text that is not JSON, before any assignment, leaving all fields at false
            // or null.
            JSONObject json = new JSONObject(data);
            // Any value other than 1 clears the flag. For example, 1 gives true, while 0 or an
            // absent key gives false.
            boolean popFlag = true;
            if (json.optInt(decoder.decode(new byte[]{}, new byte[]{})) != 1) {
                popFlag = false;
            }
            needPop = popFlag;
            // optString turns an absent key into an empty string, so these fields are non-null
            // once this line is reached.
            icon = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            title = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            contentHost = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            titleUser = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            contentUser = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            hostUid = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setContentHost(String contentHost) {
        this.contentHost = contentHost;
    }

    public void setContentUser(String contentUser) {
        this.contentUser = contentUser;
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNeedPop(boolean needPop) {
        this.needPop = needPop;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUser(String titleUser) {
        this.titleUser = titleUser;
    }

    /**
     * Callers get parsed values as soon as construction returns. An unparseable string gives an
     * instance with null strings and needPop false.
     */
    public H2HBountyContinueMsg(String contentData) {
        parse(contentData);
    }
}

/*
 * Holds the title, body, extra data and click action of a push message as plain mutable fields,
 * and serialises them into a JSON object string.
 */
package com.im.imlogic;

import codec.DecoderHolder;
import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LVPushContent {

    private String title;
    private String body;
    private String extra;
    private String click_action;

    public String getBody() {
        return body;
    }

    public String getClick_action() {
        return click_action;
    }

    public String getExtra(){
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setClick_action(String click_action) {
        this.click_action = click_action;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The keys come from DecoderHolder.decoder rather than literals. A JSONException is printed
     * and the object built so far is still returned, so the result may hold fewer keys. In
     * org.json, a null value removes its key, so unset fields are left out.
     */
    public String toJson(){
        JSONObject jsonObj = new JSONObject();

        try {
            StringDecoder decoder = DecoderHolder.decoder;
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{84, -84}),this.title);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}),this.body);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}),this.extra);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}),this.click_action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}

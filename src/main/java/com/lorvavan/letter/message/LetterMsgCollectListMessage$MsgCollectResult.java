/*
 * A serializable record of one collected message: uid, source id and type, collect id, add time
 * and content. It has plain getters and setters and a toString that builds a one-line summary of
 * the fields.
 */
package com.lorvavan.letter.message;

import app.bridge.ViewUtils;
import app.crypto.UiUtils;

import codec.StringDecoder;

import java.io.Serializable;

public class LetterMsgCollectListMessage$MsgCollectResult implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable only while the field layout
     * stays compatible. Changing it makes previously serialized data unreadable.
     */
    private static final long serialVersionUID = -1L;

    private String uid;
    private String source_id;
    private int source_type;
    private String collect_id;
    private long addtime;
    private String content;

    public long getAddtime() {
        return addtime;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public String getContent() {
        return content;
    }

    public String getSource_id() {
        return source_id;
    }

    public int getSource_type() {
        return source_type;
    }

    public String getUid() {
        return uid;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = codec.DecoderHolder.decoder;
        // Each decoder.decode call supplies the text placed before the next field. String fields
        // are followed by a closing single quote and numeric fields are not. ViewUtils.appendChars
        // then adds content, a quote and the closing brace.
        return ViewUtils.appendChars(builder.append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(collect_id).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(uid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(source_type)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(source_id).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(addtime)
                .append(decoder.decode(new byte[]{}, new byte[]{})), content,
                '\'', '}');
    }
}

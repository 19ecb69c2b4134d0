/*
 * Holds one notice: its id, text, read flag, creation and update times, the sender as both a user
 * model and a separate uid, and a referenced object given by id and type string. Unlike the other
 * models here, its accessors keep the underscore field names, as in getCreated_at, so callers must
 * use those exact names.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;

public class PelsaRiaNoticeModel  implements Serializable {
    private long created_at;
    private String id;
    private int is_read;
    private String obj_id;
    private String obj_type;
    private PelsaRiaUserModel sender;
    /**
     * Stored apart from sender; nothing keeps it equal to sender.getUid(), and either may be null
     * while the other is set.
     */
    private String sender_uid;
    private String text;
    private long updated_at;

    public long getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getObj_id() {
        return obj_id;
    }

    public String getObj_type() {
        return obj_type;
    }

    public PelsaRiaUserModel getSender() {
        return sender;
    }

    public String getSender_uid() {
        return sender_uid;
    }

    public String getText() {
        return text;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    public void setSender(PelsaRiaUserModel sender) {
        this.sender = sender;
    }

    public void setSender_uid(String sender_uid) {
        this.sender_uid = sender_uid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }
}

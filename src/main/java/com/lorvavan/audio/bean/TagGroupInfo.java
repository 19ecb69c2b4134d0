/*
 * Parses a JSON array of tag groups, each with an id, title, emoji and a nested tag list, into
 * plain beans. parse is the only method here that reads JSON, and it hands each group's tag array
 * to TagInfo.parse. The setters exist for building or changing groups outside parsing.
 */
package com.lorvavan.audio.bean;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagGroupInfo implements Serializable {

    private String groupId;
    private String groupTitle;
    private String groupEmoji;
    private List<TagInfo> tagInfoList;


    public static List<TagGroupInfo> parse(JSONArray groupArray) {
        if (groupArray == null) {
            return null;
        }
        List<TagGroupInfo> groupInfoList = new ArrayList<>();
        for (int i = 0, size = groupArray.length(); i < size; i++) {
            // optJSONObject gives null for an element that is not an object, and that element is
            // skipped without throwing; for example, [obj, 3] gives one group.
            JSONObject jsonObj = groupArray.optJSONObject(i);
            if (jsonObj != null) {
                TagGroupInfo tagGroupInfo = new TagGroupInfo();
                StringDecoder decoder = DecoderHolder.decoder;
                // Keys come from DecoderHolder.decoder, and optString turns a missing key into an
                // empty string.
                tagGroupInfo.groupId = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                tagGroupInfo.groupTitle = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                tagGroupInfo.groupEmoji = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray tagArray = jsonObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                // A group without a tag array keeps a null tagInfoList rather than an empty one.
                if (tagArray != null) {
                    tagGroupInfo.tagInfoList = TagInfo.parse(tagArray);
                }
                groupInfoList.add(tagGroupInfo);
            }
        }
        return groupInfoList;
    }

    public String getGroupEmoji() {
        return groupEmoji;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public List<TagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public void setGroupEmoji(String groupEmoji) {
        this.groupEmoji = groupEmoji;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setTagInfoList(List<TagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }
}

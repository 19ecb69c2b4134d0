/*
 * Holds the body of a feed post: text, a link, a picture list, a video and a thumbnail list, with
 * plain accessors. The static buildArrayFromPicList turns a picture list into an org.json
 * JSONArray of two-key objects, one per picture in list order; the thumbnail list, though its
 * elements have the same fields, is not handled by it.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态内容模型
 */
public class PelsaRiaContentModel implements Serializable {
    private String text;
    private String h5_url;

    private List<PelsaRiaPicModel> pic;
    private PelsaRiaVideoModel video;

    private List<PelsaRiaThumbnailModel> thumbnail;

    public String getText() {
        return text;
    }

    public String getH5Url() {
        return h5_url;
    }

    public List<PelsaRiaPicModel> getPic() {
        return pic;
    }

    public PelsaRiaVideoModel getVideo() {
        return video;
    }

    public List<PelsaRiaThumbnailModel> getThumbnail() {
        return thumbnail;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setH5Url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setPic(List<PelsaRiaPicModel> pic) {
        this.pic = pic;
    }

    public void setVideo(PelsaRiaVideoModel video) {
        this.video = video;
    }

    public void setThumbnail(List<PelsaRiaThumbnailModel> thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Returns null for a null list and an empty array for an empty one. If put throws partway, the
     * trace is printed and the array built so far is returned, so the result can hold fewer
     * entries than there are pictures.
     */
    public static JSONArray buildArrayFromPicList(List<PelsaRiaPicModel> picModels) {
        if (picModels != null) {
            JSONArray jsonArray = new JSONArray();
            try {
                for (int i = 0; i < picModels.size(); i++) {
                    JSONObject object = new JSONObject();

                    // keys are stored XOR-masked and unmasked on each use
                    byte[] firstName = {109, 22, 101, 28, 97, 36, 112, 2, 116, 30};
                    byte[] firstMask = {4, 123};
                    int maskIndex = 0;
                    // Unmasks in place with a repeating two-byte mask: position 0 uses
                    // firstMask[0], position 1 uses firstMask[1], position 2 wraps back to
                    // firstMask[0], and so on across all ten bytes.
                    for (int j = 0; j < firstName.length; j++, maskIndex++) {
                        if (maskIndex >= firstMask.length) {
                            maskIndex = 0;
                        }
                        firstName[j] ^= firstMask[maskIndex];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // A null image type leaves this key out, since org.json's put removes a key
                    // whose value is null; the same holds for the URL below.
                    object.put(new String(firstName, charset), picModels.get(i).getImageType());

                    // Like firstName, this is a new literal on each pass because XOR undoes
                    // itself: one array kept across iterations would be unmasked on one pass and
                    // masked again on the next.
                    byte[] secondName = {-17, -106, -4, -96, -22, -115, -13};
                    byte[] secondMask = {-97, -1};
                    maskIndex = 0;
                    for (int j = 0; j < secondName.length; j++, maskIndex++) {
                        if (maskIndex >= secondMask.length) {
                            maskIndex = 0;
                        }
                        secondName[j] ^= secondMask[maskIndex];
                    }
                    object.put(new String(secondName, charset), picModels.get(i).getPicUrl());
                    jsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonArray;
        } else {
            return null;
        }
    }
}

/*
 * Holds one badge image URL and converts between a JSON array of URL strings and a list of
 * BadgeInfo. parseBadgeInfo and getBadgeJSONArray are inverse mappings over the badgeImgUrl field.
 */
package app.net.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BadgeInfo implements Serializable {

    private String badgeImgUrl;

    /**
     * json数组转List<BadgeInfo>
     */
    public static List<BadgeInfo> parseBadgeInfo(JSONArray jsonArray) {
        List<BadgeInfo> list = new ArrayList<>();
        // A null or empty array yields an empty list, never null. optString turns each element
        // into its string form, so non-string entries still produce an object.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String jsonStr = jsonArray.optString(i);
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setBadgeImgUrl(jsonStr);
                list.add(badgeInfo);
            }
        }

        return list;
    }

    /**
     * List<BadgeInfo>转json数组
     */
    public static JSONArray getBadgeJSONArray(List<BadgeInfo> badgeInfoList) {
        // Unlike parseBadgeInfo, null input gives null rather than an empty array. An empty list
        // gives an empty array.
        if (badgeInfoList == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < badgeInfoList.size(); i++) {
                jsonArray.put(badgeInfoList.get(i).getBadgeImgUrl());
            }
            return jsonArray;
        } catch (Exception e) {
            return null;
        }
    }

    public String getBadgeImgUrl() {
        return badgeImgUrl;
    }

    public void setBadgeImgUrl(String badgeImgUrl) {
        this.badgeImgUrl = badgeImgUrl;
    }
}

/*
 * Builds the HTTP request that follows or unfollows a user and parses its reply. The constructor
 * stores the target user and the action type (1 follow, 2 unfollow, per the comment in
 * getExtraParams) and turns on hash signing. getUrl and getExtraParams supply the endpoint and the
 * two request parameters. parseErrorCode turns the JSON reply into code 1 or 2 and records the new
 * follow state locally. Each string the class needs is rebuilt at run time by XORing a byte array
 * with a repeating two-byte mask.
 */
package app.follow;

import session.FollowUtils;

import com.lorvavan.follow.ServerReturnCode;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging4.FileLogger;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.text.UiHelper;
import app.util5.EventCallback;

public class FollowRequest extends SessionManager.ApiRequest {
    /**
     * Set once in the static initializer and used as the log tag for raw replies.
     */
    public static final String TAG;

    public String targetUserId;
    public int actionType;

    static {
        byte[] tagBytes = {(byte) 0xd7, (byte) 0x69, (byte) 0xfd, (byte) 0x6a, (byte) 0xfe, (byte) 0x71, (byte) 0xc4,
                (byte) 0x75, (byte) 0xf4, (byte) 0x74, (byte) 0xc3, (byte) 0x63, (byte) 0xe0, (byte) 0x73, (byte) 0xf4,
                (byte) 0x75, (byte) 0xe5};
        byte[] mask = {(byte) 0x91, (byte) 0x06};
        // Each byte is XORed with mask[i % 2], so the two mask bytes alternate between even and
        // odd positions.
        for (int i = 0; i < tagBytes.length; i++) {
            tagBytes[i] ^= mask[i % mask.length];
        }
        TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public FollowRequest(String targetUserId, int actionType, EventCallback listener) {
        super(true);
        this.targetUserId = targetUserId;
        this.actionType = actionType;
        this.callback = listener;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String json) {
        // The raw reply is passed with enable false, and in FileLogger.logInfo that builds the tag
        // but writes nothing.
        FileLogger.logInfo(TAG, json, false);
        try {
            JSONObject jsonObject = new JSONObject(json);
            byte[] keyBytes = {(byte) 0x3b, (byte) 0xcc, (byte) 0x29, (byte) 0xcc, (byte) 0x3d, (byte) 0xcb};
            byte[] mask = {(byte) 0x48, (byte) 0xb8};
            for (int i = 0; i < keyBytes.length; i++) {
                keyBytes[i] ^= mask[i % mask.length];
            }
            // payload is set to the code for 0 before the status check, so it holds that value
            // whether the method returns 1 or 2. A JSON parse failure leaves it as it was.
            payload = ServerReturnCode.getServerCode(0);

            // optInt yields 0 when the key is missing or not numeric, so only an explicit status
            // of 200 counts as success. On success the local follow flag becomes true for action 1
            // and false for any other action.
            if (jsonObject.optInt(new String(keyBytes, StandardCharsets.UTF_8)) == 200) {
                FollowUtils.setFollowed(targetUserId, actionType == 1);
                return 1;
            } else {
                return 2;
            }

        } catch (JSONException e) {
            // Malformed JSON is printed and reported as code 2, the same as a non-200 status.
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {(byte) 0xe8, (byte) 0x44, (byte) 0xb5, (byte) 0x52,
                (byte) 0xb4, (byte) 0x4f, (byte) 0xb2, (byte) 0x08, (byte) 0xb1, (byte) 0x16, (byte) 0xe8,
                (byte) 0x52, (byte) 0xb4, (byte) 0x42, (byte) 0xb5, (byte) 0x08, (byte) 0xa1, (byte) 0x48,
                (byte) 0xab, (byte) 0x4b, (byte) 0xa8, (byte) 0x50};
        byte[] mask = {(byte) 0xc7, (byte) 0x27};
        for (int i = 0; i < pathBytes.length; i++) {
            pathBytes[i] ^= mask[i % mask.length];
        }
        // The decoded path is appended to NetConfig's base URL with no separator added here.
        return NetConfig.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        // A new map is built on each call: the user ID goes under the first decoded key and
        // actionType under the second.
        Map<String, String> params = new HashMap<>();
        byte[] firstKey = {(byte) 0xed, (byte) 0xff, (byte) 0xfd, (byte) 0xfe, (byte) 0xf1, (byte) 0xe8};
        byte[] firstMask = {(byte) 0x98, (byte) 0x8c};
        for (int i = 0; i < firstKey.length; i++) {
            firstKey[i] ^= firstMask[i % firstMask.length];
        }
        params.put(new String(firstKey, StandardCharsets.UTF_8), targetUserId);
        byte[] secondKey = {(byte) 0xd9, (byte) 0x8c, (byte) 0xdd, (byte) 0x90};
        byte[] secondMask = {(byte) 0xad, (byte) 0xf5};
        for (int i = 0; i < secondKey.length; i++) {
            secondKey[i] ^= secondMask[i % secondMask.length];
        }
        // 1=关注，2=取消关注
        UiHelper.putIntoMap(new StringBuilder(), actionType, "", params, new String(secondKey, StandardCharsets.UTF_8));
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        // The request's two fields are supplied only by getExtraParams; this method contributes
        // none.
        return null;
    }


}
